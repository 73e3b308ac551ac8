/*
 * Binds a list of magazines to cells showing a Glide-loaded cover and the roll count. Tapping a
 * cell opens MagazineRolls with the magazine id and roll total. Phone and tablet layouts are
 * chosen when each holder is created.
 */
package com.velvenia.magazinereader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvenia.magazinereader.API.MagazineReader;
import com.velvenia.magazinereader.MagazineRolls;
import com.velvenia.magazinereader.Models.Magazine;
import com.velvenia.magazinereader.R;

import java.util.ArrayList;

public class CategoryMagazinesAdapter extends RecyclerView.Adapter<CategoryMagazinesAdapter.CategoryViewHolder> {

    private Context context;
    private ArrayList<Magazine> data;

    public CategoryMagazinesAdapter(Context context, ArrayList<Magazine> data) {
        this.context = context;
        this.data = data;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        ImageView coverImage;
        TextView rolls;


        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage=itemView.findViewById(R.id.coverImage);
            rolls=itemView.findViewById(R.id.roll);

        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is cast to Activity, so this adapter must be built with an Activity; any
        // other Context throws ClassCastException here.
        if(!MagazineReader.checkIsTablet((Activity) context))
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_item_category_magazine, null);
            return new CategoryViewHolder(view);
        }

        else
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_item_category_magazine_tablet, null);
            return new CategoryViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {

        final Magazine magazine=data.get(position);
        // Glide loads into the recycled ImageView and replaces whatever request was bound to it
        // before.
        Glide.with(context).load(magazine.getCoverPhoto()).into(holder.coverImage);
        // noOfRolls is a String, so this sets the text directly rather than looking up a resource
        // id.
        holder.rolls.setText(magazine.getNoOfRolls());

        // A new listener is set on every bind so the click uses the magazine now in this position,
        // not the one the recycled view last held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MagazineRolls.class);
                intent.putExtra("id",magazine.getId());
                // The roll count is parsed here; a non-numeric value throws NumberFormatException
                // on click and no screen opens.
                intent.putExtra("total",Integer.parseInt(magazine.getNoOfRolls()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
