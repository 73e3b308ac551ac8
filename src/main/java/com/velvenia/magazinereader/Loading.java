/*
 * Shows a splash background, fetches the category list and hands off to SideBarMenu once it
 * arrives. The categories are copied into the static MagazineReader.categories list, which
 * SideBarMenu reads to build its drawer. If the request fails, a try-again view appears, and
 * tapping it runs the same fetch again.
 */
package com.velvenia.magazinereader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvenia.magazinereader.API.API;
import com.velvenia.magazinereader.API.ApiResponse;
import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.Models.Category;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class Loading extends AppCompatActivity {

    private View mainView;
    private View tryAgainView;
    private ProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        mainView = findViewById(R.id.mainView);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Devices with no telephony radio get the splash_ipad drawable. All others get splash.
        if(manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
            mainView.setBackground(getResources().getDrawable(R.drawable.splash_ipad));
        }
        else{
            mainView.setBackground(getResources().getDrawable(R.drawable.splash));
        }

        tryAgainView = findViewById(R.id.tryAgainView);
        progressView = findViewById(R.id.progressView);

        tryAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        getData();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Called from onCreate and from each tap on the try-again view. It hides the retry view and
     * shows the spinner before the request, so a second tap can't land while a fetch is running.
     */
    private void getData(){
        tryAgainView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
        API.getCategories(new ApiResponse<Category[]>() {
            @Override
            public void onResponse(boolean validResponse, String message, Category[] response) {
                // The spinner is hidden on both outcomes, before the branch.
                progressView.setVisibility(View.INVISIBLE);
                if(validResponse) {
                    // A fresh list replaces whatever the static field held, so a repeated fetch
                    // never appends duplicates. The list must be filled before SideBarMenu starts,
                    // because SideBarMenu builds its menu from it in onCreate.
                    MagazineReader.categories = new ArrayList<>();
                    for(Category c: response){
                        MagazineReader.categories.add(c);
                    }

                    Intent intent = new Intent(Loading.this, SideBarMenu.class);
                    startActivity(intent);
                    progressView.stop();
                    // Finishing removes this screen, so Back from SideBarMenu does not come back
                    // to it.
                    finish();
                }
                else {
                    // The retry view is shown again, so the user can call getData once more.
                    tryAgainView.setVisibility(View.VISIBLE);
                    Toast.makeText(Loading.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
