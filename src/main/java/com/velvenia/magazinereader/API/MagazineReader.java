/*
 * Application subclass that stores itself in a static field when the system creates it, and builds
 * one Volley request queue on first use. Every caller of addToRequestQueue shares that queue. It
 * also holds a static category list that any screen can read, and a screen-size check.
 */
package com.velvenia.magazinereader.API;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velvenia.magazinereader.Models.Category;

import java.util.ArrayList;

/**
 * The app's Application: holds the one request queue and the categories that Loading fetched.
 */
public class MagazineReader extends Application {

    private static MagazineReader instance;
    public static ArrayList<Category> categories = new ArrayList<>();

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the system has created the application.
        instance = this;
    }

    public static MagazineReader getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Built lazily from the application context and then reused, so requests from any activity
        // go to the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    // Large and extra-large screens count as tablets.
    public static boolean checkIsTablet(Activity activity) {
        // Keeps only the size bits of screenLayout. The size constants rise from small to
        // extra-large, so one >= test takes both top sizes.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
