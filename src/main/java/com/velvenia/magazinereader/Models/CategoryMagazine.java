/*
 * Holds the paging state for one category row and fetches its magazines one page at a time.
 * getData asks API.getByCategory for the next page, appends the result to the shared magazines
 * list and tells the attached row adapter what changed. MagazineListAdapter sets adapter and prog
 * on each bind, so notifications go to whichever row last showed this category. isLoading keeps
 * requests from overlapping.
 */
package com.velvenia.magazinereader.Models;

import com.velvenia.magazinereader.API.API;
import com.velvenia.magazinereader.API.ApiResponse;
import com.velvenia.magazinereader.adapter.MagazineListRecyclerAdapter;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class CategoryMagazine {
    public Category category;
    public ArrayList<Magazine> magazines=new ArrayList<>();
    public MagazineListRecyclerAdapter adapter;
    public int currentPage=0;
    public boolean isLoading=false;
    public boolean hasNextPage=false;
    public int totalMagazines;
    public ProgressView prog;


    public void getData()
    {
        // Returns at once while a request is pending, so repeated overscroll events queue only one
        // call.
        if(isLoading)
        {
            return;
        }

        isLoading=true;
        if(prog!=null)
        {

            // The spinner runs only while the row is still empty; later pages load without it.
            if(magazines.isEmpty())
            {
                prog.start();
            }
            else
            {
                prog.stop();
            }
        }
        API.getByCategory(category.getName(), currentPage + 1, new ApiResponse<MagazineResponse>() {
            @Override
            public void onResponse(boolean success, String message, MagazineResponse response) {

                if(prog!=null)
                {
                    prog.stop();
                }
                // Cleared on failure as well, so a failed page can be requested again. currentPage
                // is not advanced in that case, so the retry asks for the same page.
                isLoading=false;
                if(success)
                {
                    currentPage++;
                    // A null next-page URL means no further pages, which stops the overscroll
                    // listener from calling again.
                    hasNextPage = response.getNextPageUrl() != null;

                    for (Magazine magazine : response.getMagazines()) {
                        magazines.add(magazine);
                    }

                    // With 10 items on the first page, size 10 equals the page length and the
                    // whole row is refreshed. A second page of 10 makes size 20, so items are
                    // inserted starting at 10, count 10.
                    if(magazines.size()==response.getMagazines().length)
                    {
                        if(adapter!=null)
                            adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        if(adapter!=null)
                            adapter.notifyItemRangeInserted(magazines.size()-response.getMagazines().length,response.getMagazines().length);
                    }
                }
            }
        });
    }
}
