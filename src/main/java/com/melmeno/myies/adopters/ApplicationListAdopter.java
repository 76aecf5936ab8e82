package com.melmeno.myies.adopters;

import android.content.Context;

import java.util.ArrayList;

// Grid cells of the app links; a tap opens the app's link in NewsView, as NewsAdapter's rows do.
public class ApplicationListAdopter extends NewsAdapter {
    public ApplicationListAdopter(Context context, ArrayList<String> newsImage, ArrayList<String> newsName,
                                  ArrayList<String> newsId, ArrayList<String> newsWebsite) {
        super(context, newsId, newsName, newsWebsite, newsImage, null);
    }
}
