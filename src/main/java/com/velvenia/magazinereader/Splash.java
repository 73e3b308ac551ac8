/*
 * Shows a splash background chosen by whether the device has a telephony radio, waits one second,
 * then starts Loading and finishes itself.
 */
package com.velvenia.magazinereader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    private View mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mainView = findViewById(R.id.mainView);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
            mainView.setBackground(getResources().getDrawable(R.drawable.splash_ipad));
        }
        else{
            mainView.setBackground(getResources().getDrawable(R.drawable.splash));
        }
        // The pause runs on a separate thread, so the UI thread stays free to draw the background.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Toast.makeText(Splash.this, "Exception is: " + e.toString(), Toast.LENGTH_SHORT).show();
                }

                // The launch and finish run even when the sleep is interrupted, so the app always
                // moves on to Loading.
                Intent intent = new Intent(Splash.this, Loading.class);
                startActivity(intent);
                finish();
            }
        });
        thread.start();
    }
}
