/*
 * Builds the outer list with one row per category, each row hosting its own horizontal
 * RecyclerView. On bind, a MagazineListRecyclerAdapter wraps the category's own magazines list,
 * and that adapter and the row's spinner are handed to the CategoryMagazine so its getData can
 * notify the visible row. A row starts loading its first page if the category reports magazines
 * that are not yet loaded. Pulling the row past its end requests the next page through an
 * overscroll decorator.
 */
package com.velvenia.magazinereader.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.Models.CategoryMagazine;
import com.velvenia.magazinereader.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class MagazineListAdapter extends RecyclerView.Adapter<MagazineListAdapter.MagazineListViewHolder> {

    private Context context;
    private ArrayList<CategoryMagazine> data;
    /**
     * Shared by every inner row so item views of one category row can be reused by another.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();
    /**
     * Width and height passed in by the caller and applied to each row's root view when it is
     * created.
     */
    private int rowHeight;
    private int rowWidth;


    public MagazineListAdapter(Context context,ArrayList<CategoryMagazine> data,int rowHeight,int rowWidth) {
        this.context = context;
        this.data = data;
        this.rowHeight=rowHeight;
        this.rowWidth=rowWidth;
    }

    class  MagazineListViewHolder extends RecyclerView.ViewHolder {

        public MagazineListViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            totalMagazine=itemView.findViewById(R.id.totalMagazines);
            recyclerView=itemView.findViewById(R.id.recycler);
            prog=itemView.findViewById(R.id.progressView);
            // Starts hidden; CategoryMagazine.getData starts it when an empty row begins loading.
            prog.stop();


        }

        TextView name;
        TextView totalMagazine;
        RecyclerView recyclerView;
        MagazineListRecyclerAdapter adapter;
        ProgressView prog;


    }

    @NonNull
    @Override
    public MagazineListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        if(!MagazineReader.checkIsTablet((Activity) context))
        {
            View mItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_magazines, parent, false);
            final MagazineListViewHolder holder = new MagazineListViewHolder(mItem);
            // Replaces the layout params from the XML so every row gets the same fixed size.
            mItem.setLayoutParams(new ViewGroup.LayoutParams(rowWidth, rowHeight));
            return holder;
        }
        else
        {
            View mItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_magazines_tablet, parent, false);
            final MagazineListViewHolder holder = new MagazineListViewHolder(mItem);
            mItem.setLayoutParams(new ViewGroup.LayoutParams(rowWidth, rowHeight));
            return holder;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull MagazineListViewHolder holder, final int pos) {


        holder.name.setText(data.get(pos).category.getName());
        holder.totalMagazine.setText(data.get(pos).category.getTotalMgazines());
        // The inner adapter wraps the same list object that getData appends to, so new items
        // appear once the adapter is notified.
        holder.adapter=new MagazineListRecyclerAdapter(context, data.get(pos).magazines);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setAdapter(holder.adapter);
        holder.recyclerView.setRecycledViewPool(viewPool);



        // Rebinding points the category at this holder's adapter and spinner, so later page loads
        // update the view now on screen.
        data.get(pos).adapter=holder.adapter;
        data.get(pos).prog=holder.prog;
        // For example, totalMagazines 0 stops the spinner with no request. A total of 12 with 12
        // already loaded also just stops it. A total of 12 with none loaded calls getData, which
        // returns at once if a request is already pending.
        if(data.get(pos).totalMagazines>0)
        {
            if(data.get(pos).magazines.size()==data.get(pos).totalMagazines)
            {
                holder.prog.stop();
            }
            else
            {
                data.get(pos).getData();
            }
        }
        else
        {
            holder.prog.stop();

        }

        // Lets the horizontal row prefetch 4 items when it scrolls into view inside the outer
        // list.
        linearLayoutManager.setInitialPrefetchItemCount(4);
        HorizontalOverScrollBounceEffectDecorator decorator =
                new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(holder.recyclerView));

        // Load the next page when the row is pulled past its end
        decorator.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset){
                // pos is the position captured at bind time, so this always checks the category
                // that was bound here.
                if(data.get(pos).isLoading)
                {
                    return;
                }
                // Only a pull of at least 25 in the negative direction counts. hasNextPage then
                // stops requests once the last page has arrived.
                if(offset<=-25)
                {
                    if(data.get(pos).hasNextPage)
                    {
                        data.get(pos).getData();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
