/*
 * Shows one category's magazines in a three-column grid and fetches them from the API one page at
 * a time. The category is picked from the shared MagazineReader.categories list by the "index"
 * argument, so instances should come from newInstance. The first page is requested when the view
 * is built. Later pages are requested when the user drags the grid past its end; isLoading blocks
 * a second request while one is pending, and hasNextPage stops requests after the last page.
 */
package com.velvenia.magazinereader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.magazinereader.API.API;
import com.velvenia.magazinereader.API.ApiResponse;
import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.Models.Category;
import com.velvenia.magazinereader.Models.Magazine;
import com.velvenia.magazinereader.Models.MagazineResponse;
import com.velvenia.magazinereader.R;
import com.velvenia.magazinereader.adapter.CategoryMagazinesAdapter;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryMagazines#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryMagazines extends Fragment {

    private RecyclerView recyclerView;
    private CategoryMagazinesAdapter adapter;
    private ProgressView prog;

    /**
     * Number of pages loaded so far; requests ask for currentPage + 1, so the first call asks for
     * page 1.
     */
    private int currentPage = 0;
    /**
     * Cleared once a response has no next-page URL, after which dragging past the end no longer
     * sends a request.
     */
    private boolean hasNextPage = true;
    private boolean isLoading = false;


    private Category category;


    private ArrayList<Magazine> data = new ArrayList<>();

    public CategoryMagazines() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_category_magazines, container, false);


        prog = v.findViewById(R.id.progressView);
        recyclerView = v.findViewById(R.id.recycler);

        // Defaults to 0 when the key is absent; the index must lie within
        // MagazineReader.categories or the get below throws IndexOutOfBoundsException.
        int index = getArguments().getInt("index", 0);

        category = MagazineReader.categories.get(index);

        adapter = new CategoryMagazinesAdapter(getContext(), data);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        VerticalOverScrollBounceEffectDecorator decor = new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView));

        // pulling up past the end loads the next page
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                // An offset of -25 or lower means the list was dragged at least 25 past its end;
                // isLoading keeps a drag from starting a second request while one is pending.
                if(!isLoading && offset <= -25){

                    if(hasNextPage){
                        isLoading = true;
                        getData();
                    }

                }

            }
        });




        getData();



        return v;
    }

    public static CategoryMagazines newInstance(int index) {
        CategoryMagazines fragment = new CategoryMagazines();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }



    private void getData(){
        isLoading  = true;
        prog.start();

        API.getByCategory(category.getName(), currentPage + 1, new ApiResponse<MagazineResponse>() {
            @Override
            public void onResponse(boolean success, String err, MagazineResponse response) {
                // Reset before the isAdded check, so the spinner stops and the flag clears even
                // when the response is ignored.
                prog.stop();
                isLoading = false;
                // A fragment that has left its screen has no context to show a message in.
                if(!isAdded()) return;

                if(success){
                    // The counter only advances on success, so a failed page is requested again on
                    // the next drag.
                    currentPage ++;
                    hasNextPage = response.getNextPageUrl() != null;

                    for(Magazine item : response.getMagazines()){
                        data.add(item);
                    }

                    // The sizes are equal only when this batch is the first content in the list,
                    // so the whole set is refreshed. Otherwise the new rows are inserted after the
                    // old ones: 12 existing plus 12 new gives size 24 and an insert of 12 rows at
                    // position 12.
                    if(data.size() == response.getMagazines().length)
                        adapter.notifyDataSetChanged();
                    else
                        adapter.notifyItemRangeInserted(data.size() - response.getMagazines().length, response.getMagazines().length);

                }else{
                    Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
}
