/*
 * Shows a single scrolling list backed by MyRollsAdpater, and builds a new adapter and layout
 * manager each time the view is inflated.
 */
package com.velvenia.magazinereader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.magazinereader.R;
import com.velvenia.magazinereader.adapter.MyRollsAdpater;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyRolls extends Fragment implements View.OnClickListener {

    /**
     * Package-visible fields, set again on each onCreateView.
     */
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;


    public MyRolls() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_rolls, container, false);
        recyclerView = view.findViewById(R.id.myRollsRecyclerView);
        // The linear manager set a few lines below replaces this grid manager, so the list is laid
        // out in one column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Created with no arguments, so this fragment hands the adapter no data.
        adapter = new MyRollsAdpater();

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The fragment is never registered as a listener, so this empty handler does
     * nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
