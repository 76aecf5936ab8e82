/*
 * Shows a grid of links received from the previous screen as four parallel string lists (ids,
 * names, websites, image URLs), all handed to ApplicationListAdopter, which reads them index by
 * index. The column count comes from the screen width, and back closes the whole task instead of
 * returning.
 */
package com.melmeno.myies.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.widget.GridView;

import com.melmeno.myies.R;
import com.melmeno.myies.adopters.ApplicationListAdopter;

import java.util.ArrayList;

public class ApplicationLinks extends AppCompatActivity {
    ArrayList<String> newsId = new ArrayList<>();
    ArrayList<String> newsName = new ArrayList<>();
    ArrayList<String> newsImage = new ArrayList<>();
    ArrayList<String> newsWebsite = new ArrayList<>();
    GridView appList;
    ApplicationListAdopter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_links);


        appList=findViewById(R.id.Appliation);


        // Extra keys match the ones MainActivity.onBackPressed puts; a missing key yields null in
        // place of the empty field list.
        newsId=(ArrayList<String>) getIntent().getSerializableExtra("id");
        newsName=(ArrayList<String>) getIntent().getSerializableExtra("name");
        newsWebsite=(ArrayList<String>) getIntent().getSerializableExtra("website");
        newsImage=(ArrayList<String>) getIntent().getSerializableExtra("image");
        adapter=new ApplicationListAdopter(ApplicationLinks.this,newsImage,newsName,newsId,newsWebsite);


        appList.setAdapter(adapter);

        // one column per 104dp of screen width
        float density = getResources().getDisplayMetrics().density;
        float columnWidth = 104 * density;
        Display display= getWindowManager().getDefaultDisplay();
        // Pixel width divided by 104dp converted to pixels, then truncated: a 1080px screen at
        // density 3 gives 1080 / 312 = 3.46, so 3 columns.
        int columns = (int) (display.getWidth()/columnWidth);
        appList.setNumColumns(columns);
    }



    @Override
    public void onBackPressed()
    {
            // finishAffinity ends this activity and those beneath it in the task, so back leaves
            // the app rather than showing MainActivity again.
            finishAffinity();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

    }
}
