/*
 * Binds each booth's name and picture into a cell. The tap handler picks which screen's boothOpen
 * to call by checking whether its list is the very object held in BoothAdmin.boothsesNew.
 */
package com.teltavex.pollstap.Booths;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.R;

import java.util.List;

/**
 * Grid cells of booth picture and name for BoothList and BoothAdmin; a tap opens the booth
 * through the screen whose list this adapter shows.
 */
public class BoothsAdapterLite extends RecyclerView.Adapter<BoothsAdapterLite.MyViewHolder> {

    private Context con;
    private List<Booths> boothses;

    public BoothsAdapterLite(Context con, List<Booths> boothses) {
        this.con = con;
        this.boothses = boothses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.booths_adapter_lite_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.boothName.setText(boothses.get(position).getGroupName());
        // The same placeholder shows while loading and when the load fails. fit plus centerCrop
        // scales the image to fill the cell and trims the overflow.
        Picasso.with(con).load(boothses.get(position).getGroupPicUrl()).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).fit().centerCrop().into(holder.boothImage);
    }

    @Override
    public int getItemCount() {
        return boothses.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView boothName;
        ImageView boothImage;

        MyViewHolder(View itemView) {
            super(itemView);
            boothName = (TextView) itemView.findViewById(R.id.tvBoothName);
            boothImage = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            // The whole cell is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // This is a reference comparison, not a comparison of contents. A list holding the
            // same booths but a different object goes to BoothList.boothOpen, so the adapter
            // counts as BoothAdmin's only when given that exact list.
            if (boothses == BoothAdmin.boothsesNew)
                BoothAdmin.boothOpen(boothses.get(pos), pos, con);
            else
                BoothList.boothOpen(boothses.get(pos), pos, con);
        }
    }
}
