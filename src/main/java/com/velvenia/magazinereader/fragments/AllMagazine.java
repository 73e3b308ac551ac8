package com.velvenia.magazinereader.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.Models.Category;
import com.velvenia.magazinereader.Models.CategoryMagazine;
import com.velvenia.magazinereader.R;
import com.velvenia.magazinereader.adapter.MagazineListAdapter;

import java.util.ArrayList;

/**
 * Lists every category with its magazines.
 */
public class AllMagazine extends Fragment {

    private MagazineListAdapter adapter;
    private RecyclerView recyclerView;

    private ArrayList<CategoryMagazine> data = new ArrayList<>();
    boolean isSetSize = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_all_magazine, container, false);


        recyclerView = v.findViewById(R.id.recycler);
        // A new view gets its list set up on the next resume.
        isSetSize = false;



        // One entry per category, made once for the fragment, each starting before its first
        // page; parseInt throws NumberFormatException if the count string is empty or not a number.
        if(data.isEmpty()) {
            for(Category c : MagazineReader.categories){
                CategoryMagazine cm = new CategoryMagazine();
                cm.category = c;
                cm.currentPage = 0;
                cm.totalMagazines = Integer.parseInt(c.getTotalMgazines());
                data.add(cm);
            }
        }

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built once per view, so a resume keeps the list and its scroll position.
        if(!isSetSize) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;

            // three covers per row, with a 10:13 aspect ratio
            int drawableWidth = (width - 40) / 3;
            // Example: a 1080-pixel screen gives (1080-40)/3 = 346 wide and 346*13/10 = 449 tall,
            // so rows get 499.
            int drawableHeight = drawableWidth * 13 /10;
            int drawableWidthLarge = (width - 30) ;

            // The adapter receives the row height with 50 extra pixels, plus a near full-width
            // size for the large cover.
            adapter = new MagazineListAdapter(getContext(), data, drawableHeight + 50, drawableWidthLarge);

            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);


            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            isSetSize = true;
        }
    }
}
