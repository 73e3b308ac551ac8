/*
 * Shows each roll as an image loaded by Glide. For each row it picks the roll's tablet or phone
 * image address, depending on whether the device has a telephony radio.
 */
package com.velvenia.magazinereader.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvenia.magazinereader.Models.Roll;
import com.velvenia.magazinereader.R;

import java.util.ArrayList;

public class MagazineRollsAdapter extends RecyclerView.Adapter<MagazineRollsAdapter.RollViewHolder> {

    private ArrayList<Roll> rolls;
    private Context context;

    public MagazineRollsAdapter(Context context,ArrayList<Roll> rolls) {
        this.rolls = rolls;
        this.context = context;
    }


    class RollViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        public RollViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.rollImage);

        }
    }

    @NonNull
    @Override
    public RollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_item_roll, null);
        return new RollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RollViewHolder holder, int position) {


        // The system service is looked up on every bind.
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String url="";
        // PHONE_TYPE_NONE is reported by devices with no phone radio, such as Wi-Fi-only tablets.
        // They get the getPad image and every other device gets getPhone.
        if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            url=rolls.get(position).getPad();
        }
        else
        {
            url=rolls.get(position).getPhone();
        }
        // Whichever string was chosen is handed to Glide as is; Glide also replaces any earlier
        // load on this recycled view.
        Glide.with(context).load(url).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return rolls.size();
    }
}
