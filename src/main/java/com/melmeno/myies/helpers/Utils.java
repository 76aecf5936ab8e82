/*
 * Keeps one Volley request queue and one image loader per process, each built on first use and
 * then reused. The adapters' image views and getVolleyResponse's string requests share that queue.
 * A successful body goes to the caller's VolleyCallback, while a failure is only printed.
 */
package com.melmeno.myies.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class Utils {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private static RequestQueue getRequestQueue(Context context) {
        // Built from the application context so the shared queue does not hold on to whichever
        // activity asked first.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    public static ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(context), new ImageLoader.ImageCache() {
                // LruCache's default sizeOf counts each entry as 1, so this holds up to 50 bitmaps
                // keyed by url and evicts the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public static void getVolleyResponse(Context context, int method, String url, final Map<String, String> params,
                                         final VolleyCallback callback) {
        // method is a Volley Request.Method constant; the request runs on Volley's threads and the
        // listeners are delivered later, so this call returns before any response.
        getRequestQueue(context).add(new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback is not called on failure, so a caller waiting on it gets no signal
                // at all.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley uses getParams as the form body of POST and PUT requests; for GET they
                // are not sent.
                return params;
            }
        });
    }
}
