/*
 * Binds three parallel string lists into rows of an image and a name, and a tap on a row starts
 * the activity in target with that row's entry of extra under extraName. NewsAdapter's constructor
 * replaces target and extraName after super returns, and ApplicationListAdopter inherits that, so
 * the same binding serves several screens.
 */
package com.melmeno.myies.adopters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeno.myies.R;
import com.melmeno.myies.activitys.SubCatogery;
import com.melmeno.myies.helpers.Utils;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

// A row each: the image and the name; a tap opens the target activity with the row's extra.
public class MainAdopter extends BaseAdapter {
    Context context;
    /**
     * The lists are read by the same position, but only name sets the count, so image and extra
     * must each hold at least as many entries or getView throws IndexOutOfBoundsException.
     */
    ArrayList<String> image, name, extra;
    /**
     * onClick reads target and extraName at tap time, so values a subclass sets after super are
     * the ones used.
     */
    Class<?> target = SubCatogery.class;
    String extraName = "id";

    public MainAdopter(Context context, ArrayList<String> image, ArrayList<String> name, ArrayList<String> id,
                       String categoryId) {
        this.context = context;
        this.image = image;
        this.name = name;
        // Whatever list comes in as id becomes the tap's extra; NewsAdapter passes its website
        // list here, so its taps carry urls.
        this.extra = id;
    }

    @Override
    public int getCount() {
        return name.size();
    }

    @Override
    public Object getItem(int position) {
        return name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
        ((NetworkImageView) view.findViewById(R.id.image)).setImageUrl(image.get(position), Utils.getImageLoader(context));
        ((TextView) view.findViewById(R.id.name)).setText(name.get(position));
        // Each bind sets a fresh listener that captures this position, so a recycled view opens
        // the row it now shows; on home, row 1 opens SubCatogery with id "130".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, target);
                i.putExtra(extraName, extra.get(position));
                context.startActivity(i);
            }
        });
        return view;
    }
}
