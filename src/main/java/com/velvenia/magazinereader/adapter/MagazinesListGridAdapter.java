/*
 * BaseAdapter for a grid that always reports 333 cells, each a new inflated row_item_all_magazines
 * view with no data bound. getItem returns null and getItemId returns 0 for every position.
 */
package com.velvenia.magazinereader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvenia.magazinereader.R;

public class MagazinesListGridAdapter extends BaseAdapter {

    private Context mContext;

    public MagazinesListGridAdapter(Context mContext)
    {
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        return 333;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a fresh view.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.row_item_all_magazines, null);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return mView;
    }
}
