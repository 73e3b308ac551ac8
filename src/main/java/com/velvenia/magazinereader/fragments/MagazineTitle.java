package com.velvenia.magazinereader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velvenia.magazinereader.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class MagazineTitle extends Fragment {


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public MagazineTitle() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_magazine_title, container, false);
    }

}
