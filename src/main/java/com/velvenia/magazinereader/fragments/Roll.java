/*
 * Shows one image, loaded by Glide from the path passed to newInstance. The view is sized to the
 * screen width and twice the screen height, so the image extends past one screen. Size and image
 * are applied in onResume, so both are set again each time the fragment resumes.
 */
package com.velvenia.magazinereader.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velvenia.magazinereader.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Roll#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Roll extends Fragment {

    private ImageView rollImage;
    private String rollPath;
    public boolean isResumed = false;
    private boolean isSizeUpdated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rolls, container, false);
        rollImage = v.findViewById(R.id.rollImage);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // On a 1080 by 1920 pixel display the image view becomes 1080 by 3840 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height * 2);
        rollImage.setLayoutParams(params);

        // Arguments exist only on instances made by newInstance; otherwise getArguments returns
        // null and this line throws.
        rollPath = getArguments().getString("path");

        // A null path skips the Glide load.
        if (rollPath != null) {
            Glide.with(getContext()).load(rollPath).into(rollImage);
        }
    }

    public static Roll newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);

        Roll fragment = new Roll();
        fragment.setArguments(args);
        return fragment;
    }


}
