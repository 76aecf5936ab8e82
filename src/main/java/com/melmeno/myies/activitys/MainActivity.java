/*
 * Main screen: shows the categories handed over by LaunchActivity in a ListView through
 * MainAdopter, loads a banner ad, and opens a privacy page from the more button. With a network
 * present it also fetches details for a fixed id and builds four parallel lists (ids, names,
 * websites, image URLs) ordered by name, handling each distinct name once and leaving out the
 * entry named IES. Those lists are not shown here; onBackPressed passes them to ApplicationLinks,
 * so what they hold depends on whether the fetch has finished by then.
 */
package com.melmeno.myies.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.melmeno.myies.R;
import com.melmeno.myies.adopters.MainAdopter;
import com.melmeno.myies.helpers.Utils;
import com.melmeno.myies.helpers.VolleyCallback;
import com.android.volley.Request;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{
    ListView programsList;
    String categoryId;
    String type, answer;
    String subCategoryUrl;
    JSONArray jsonArray = null;
    ArrayList<String> image = new ArrayList<>();
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    MainAdopter adapter;
    ImageButton more;
    private AdView mAdView;

    JSONArray appsjsonArray = null;
    /**
     * Every name from the response, duplicates included; used only to fix the order in which
     * entries are copied into the news lists.
     */
    ArrayList<String> newsNameSort = new ArrayList<>();

    ArrayList<String> newsId = new ArrayList<>();
    ArrayList<String> newsName = new ArrayList<>();
    ArrayList<String> newsImage = new ArrayList<>();
    ArrayList<String> newsWebsite = new ArrayList<>();


    ProgressDialog progressDialog;
    String ApplicationURL = "https://backend.example/app/CategoriesList.php?method=getSubCategoryDetails&id=138";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        more = findViewById(R.id.more);
        more.setBackgroundDrawable(null);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the URL to whichever installed app handles it, typically a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://backend.example/privacy%20policy"));
                MainActivity.this.startActivity(intent);
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // These replace the empty field lists; extras missing from the intent leave them null.
        name=(ArrayList<String>) getIntent().getSerializableExtra("CatName");
        id=(ArrayList<String>) getIntent().getSerializableExtra("CatId");
        image=(ArrayList<String>) getIntent().getSerializableExtra("CatImage");


        categoryId = "122";
        type = "Type";

        subCategoryUrl = "https://backend.example/app/CategoriesList.php?method=getSubCategoriesList&id=" + categoryId;

        programsList = findViewById(R.id.Catagory);

         adapter = new MainAdopter(MainActivity.this, image, name, id, categoryId);


        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Offline, the adapter is never attached and no fetch is made, so the category list stays
        // empty until the app is restarted.
        if (activeNetwork != null) {
            programsList.setAdapter(adapter);
            getDataFromServer(ApplicationURL);
        } else {
            answer = "No internet Connectivity"+ "Please connect to internet and restart the application";
            Toast.makeText(getApplicationContext(), answer, Toast.LENGTH_LONG).show();
        }


    }

    private void getDataFromServer(String url) {


        Utils.getVolleyResponse(this, Request.Method.GET, url, null, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                // code to handle response
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    appsjsonArray = jsonObject.getJSONArray("details");
                    for (int j = 0; j < appsjsonArray.length(); j++) {
                        JSONObject json = appsjsonArray.getJSONObject(j);
                        newsNameSort.add(json.getString("name"));

                    }

                    // Natural String order is case-sensitive, so for example Zeta sorts before
                    // alpha.
                    Collections.sort(newsNameSort);

                    // A repeat of the previous sorted name is skipped, and the inner scan adds
                    // every response entry with that name. Names [B, A, B] sort to [A, B, B]; k=0
                    // adds A, k=1 adds both B entries in response order, and k=2 is skipped.
                    for (int k = 0; k < newsNameSort.size(); k++) {
                        if (k > 0 && newsNameSort.get(k).equals(newsNameSort.get(k - 1)))
                            continue;
                        for (int m = 0; m < appsjsonArray.length(); m++) {
                            JSONObject json = appsjsonArray.getJSONObject(m);
                            // The name match is exact, but the IES exclusion ignores case.
                            if(newsNameSort.get(k).equals(json.getString("name")) && !json.getString("name").equalsIgnoreCase("IES")) {
                                newsId.add(json.getString("id"));
                                newsName.add(json.getString("name"));
                                newsWebsite.add(json.getString("url"));
                                newsImage.add("https://backend.example/app/admin/images/restaurant/" + json.getString("image"));
                            }
                        }
                    }


                } catch (Exception e) {
                    // On a parse error the lists keep whatever was appended before the exception.
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onBackPressed()
{


    // MainActivity is not finished, so it stays beneath ApplicationLinks; that screen's back press
    // calls finishAffinity, closing both.
    Intent i = new Intent(MainActivity.this, ApplicationLinks.class);

    i.putExtra("id",newsId);
    i.putExtra("name",newsName);
    i.putExtra("website",newsWebsite);
    i.putExtra("image",newsImage);
    startActivity(i);
    overridePendingTransition(R.anim.left_in, R.anim.right_out);
}

}
