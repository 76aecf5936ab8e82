/*
 * Lists the detail entries of one category whose id arrives in the id extra. It fetches them under
 * a progress dialog, orders them by name, handles each distinct name once, leaves out the entry
 * named AP Reorganisation ACT, and shows the rest through NewsAdapter with the fixed label DSC.
 * The four news lists are filled in step, so one index describes one entry, and the adapter is
 * attached only after they are filled. A banner ad loads on start, and both the back arrow and the
 * system back button close the screen with a slide transition.
 */
package com.melmeno.myies.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.melmeno.myies.R;
import com.melmeno.myies.adopters.NewsAdapter;
import com.melmeno.myies.helpers.Utils;
import com.melmeno.myies.helpers.VolleyCallback;
import com.android.volley.Request;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCatogery extends AppCompatActivity {
    String catagoryId, catName, detailsurl;
    JSONArray jsonArray = null;
    ProgressDialog progressDialog;
    String answer;
    ListView newsList;
    ImageButton backArrow;

    ArrayList<String> newsId = new ArrayList<>();
    ArrayList<String> newsName = new ArrayList<>();
    ArrayList<String> newsNameSort = new ArrayList<>();
    ArrayList<String> newsImage = new ArrayList<>();
    ArrayList<String> newsWebsite = new ArrayList<>();

    private AdView mAdView;

    NewsAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catogery);

        Intent i = getIntent();
        catagoryId = i.getStringExtra("id");
        catName="DSC";
        // The id extra must be present, since concat throws on null; it becomes the query value,
        // so id 7 ends the URL with &id=7.
        detailsurl = "https://backend.example/app/CategoriesList.php?method=getSubCategoryDetails&id=".concat(catagoryId);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        backArrow=findViewById(R.id.back);
        backArrow.setBackgroundDrawable(null);


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
                onBackPressed();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });


        newsList = findViewById(R.id.NewsList);


        // Built over the still-empty field lists that the response handler fills; it is attached
        // to the ListView only once they hold data.
        adapter = new NewsAdapter(SubCatogery.this, newsId, newsName, newsWebsite,newsImage,catName);


        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Offline there is no request and no dialog, only a toast, and the list stays empty.
        if (activeNetwork != null) {

            getDataFromServer(detailsurl);

        } else {
            answer = "No internet Connectivity"+ "Please connect to internet and restart the application";
            Toast.makeText(getApplicationContext(), answer, Toast.LENGTH_LONG).show();
        }
    }


    private void getDataFromServer(String url) {
        // Kept in a field so onDestroy can dismiss it if the activity ends before the response
        // arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        Utils.getVolleyResponse(this, Request.Method.GET, url, null, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                // code to handle response
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        newsNameSort.add(json.getString("name"));
                    }

                    // Case-sensitive natural order, so for example Zeta sorts before alpha.
                    Collections.sort(newsNameSort);

                    // add entries in sorted name order
                    for (int j = 0; j < newsNameSort.size(); j++) {
                        String sortedName = newsNameSort.get(j);
                        // A name equal to the previous sorted one was already handled: names [B,
                        // A, B] sort to [A, B, B], index 1 adds both B entries and index 2 is
                        // skipped, so no entry is added twice.
                        if (j > 0 && sortedName.equals(newsNameSort.get(j - 1)))
                            continue;
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject json = jsonArray.getJSONObject(k);
                            if (sortedName.equals(json.getString("name"))) {
                                // The exclusion ignores case, while the name match above is exact.
                                if(!json.getString("name").equalsIgnoreCase("AP Reorganisation ACT")) {
                                    newsId.add(json.getString("id"));
                                    newsName.add(json.getString("name"));
                                    newsWebsite.add(json.getString("url"));
                                    newsImage.add("https://backend.example/app/admin/images/restaurant/" + json.getString("image"));
                                }
                            }
                        }
                    }
                    // If parsing throws before this line, the adapter is never set and the list
                    // stays empty.
                    newsList.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after parsing whether or not it failed, since the catch does not
                // return.
                progressDialog.dismiss();

            }
        });
    }
    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same slide-out animation as the back arrow.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
