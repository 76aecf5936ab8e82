/*
 * Acts as a start screen: with a network present it fetches a sub-category list for a fixed
 * category id and keeps only entries whose id is one of four fixed values. It then forwards their
 * icon URLs, names and ids to MainActivity as three parallel lists. The Volley callback does the
 * parsing, starts MainActivity and finishes this activity, so the screen is left only after a
 * response arrives. Without a network it shows a toast and stays.
 */
package com.melmeno.myies.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.melmeno.myies.R;
import com.melmeno.myies.helpers.Utils;
import com.melmeno.myies.helpers.VolleyCallback;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {
    ArrayList<String> catImage = new ArrayList<>();
    ArrayList<String> catName = new ArrayList<>();
    ArrayList<String> catId = new ArrayList<>();
    JSONArray jsonArray = null;
    ArrayList<String> image = new ArrayList<>();
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    String categoryId;
    String type,answer;
    String subCategoryUrl;
    HashMap<String,String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);


        categoryId="122";
        type="Type";

        subCategoryUrl = "https://backend.example/app/CategoriesList.php?method=getSubCategoriesList&id="+categoryId;

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; that case only shows
        // a toast, with no retry, so the app remains on this screen.
        if (activeNetwork != null)
        {
            getDataFromServer(subCategoryUrl);
        }
        else
        {
            answer="No internet Connectivity";
            Toast.makeText(getApplicationContext(), answer, Toast.LENGTH_LONG).show();
        }





    }

    private void getDataFromServer(String url) {
        Utils.getVolleyResponse(this, Request.Method.GET, url, null, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                // code to handle response
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");
                    // Matched entries are appended in server order, one element to each of the
                    // three lists, so index i in every list describes the same item.
                    for(int i = 0;i<jsonArray.length();i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        if(json.getString("id").equalsIgnoreCase("132")||json.getString("id").equalsIgnoreCase("130")||json.getString("id").equalsIgnoreCase("134")||json.getString("id").equalsIgnoreCase("133")) {
                            image.add("https://backend.example/app/admin/images/categories/icons/"+json.getString("icon"));
                            name.add(json.getString("name"));
                            id.add(json.getString("id"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The keys CatImage, CatName and CatId must match what MainActivity reads from its
                // intent.
                Intent i=new Intent(LaunchActivity.this, MainActivity.class);
                i.putExtra("CatImage",image);
                i.putExtra("CatName",name);
                i.putExtra("CatId",id);

                startActivity(i);
                // finish removes the start screen from the back stack, so back from MainActivity
                // does not return here.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });
    }
}
