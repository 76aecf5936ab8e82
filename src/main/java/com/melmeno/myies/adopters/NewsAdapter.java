package com.melmeno.myies.adopters;

import android.content.Context;

import com.melmeno.myies.activitys.NewsView;

import java.util.ArrayList;

// Rows as MainAdopter's; a tap opens the entry's url in NewsView.
public class NewsAdapter extends MainAdopter {
    public NewsAdapter(Context context, ArrayList<String> newsId, ArrayList<String> newsName,
                       ArrayList<String> newsWebsite, ArrayList<String> newsImage, String catName) {
        super(context, newsImage, newsName, newsWebsite, catName);
        target = NewsView.class;
        extraName = "NewsWebsite";
    }
}
