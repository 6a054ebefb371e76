/*
 * Shows a list of NearByPlacesData entries as cards in a RecyclerView. onCreateViewHolder inflates
 * places_row, and the ViewHolder looks up the row's child views once. onBindViewHolder then fills
 * those views from the entry at that position, loads the photo with Glide and wires a tap that
 * opens a map query for the place. The list passed to the constructor is kept by reference and its
 * size drives getItemCount, so changes to it appear only after the adapter is notified.
 */
package com.quaranor.phoneconditiontest.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.NearByPlacesData;

import java.util.ArrayList;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {

    /**
     * Context used to resolve drawables, start Glide loads and launch the map intent when a row is
     * tapped.
     */
    Context mcontext;
    private ArrayList<NearByPlacesData> items;
    /**
     * Built once in the constructor and applied as the default options for every photo load.
     */
    RequestOptions requestOptions;
    /**
     * Applied to the five text views of each row; nothing in this class assigns it.
     */
    Typeface font_type;



    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_place_name, txt_place_address, txt_place_open,lbl_place_distance,txt_place_distance;
        ImageView img_place_thumb;
        CardView rel_main_layout;
        RatingBar rating_place;
        RelativeLayout place_layout_txt_place_open;

        public ViewHolder(View itemView) {
            super(itemView);
            rel_main_layout = itemView.findViewById(R.id.place_row_main_layout);
            img_place_thumb =  itemView.findViewById(R.id.place_row_img_thumb);
            txt_place_name =  itemView.findViewById(R.id.place_row_txt_place_name);
            txt_place_address = itemView.findViewById(R.id.place_row_txt_place_address);
            txt_place_open = itemView.findViewById(R.id.place_row_txt_place_open);
            rating_place = itemView.findViewById(R.id.place_row_place_rating);
            lbl_place_distance = itemView.findViewById(R.id.place_row_lbl_place_distance);
            txt_place_distance = itemView.findViewById(R.id.place_row_txt_place_distance);
            place_layout_txt_place_open = itemView.findViewById(R.id.place_layout_txt_place_open);
        }

    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list change what the
     * adapter shows.
     */
    public PlacesAdapter(Context context, ArrayList<NearByPlacesData> items) {
        this.items = items;
        this.mcontext = context;

        // The loading drawable shows until the photo arrives, and the image is scaled to fit
        // centered in the thumbnail.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.loading);
        requestOptions.fitCenter();
    }

    @Override
    public PlacesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params without attaching
        // the view, since RecyclerView adds it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every string field read below must be non-null, because trim() is called on each one.
        NearByPlacesData data = items.get(position);

        final String place_name = data.place_name.trim();
        final String place_address = data.place_address.trim();
        final String place_open = data.place_open_now.trim();
        final String place_rating = data.place_rating.trim();
        String place_d = data.place_distance.trim();
        final boolean place_is_open_now = data.place_is_open_now;

        holder.txt_place_name.setTypeface(font_type);
        holder.txt_place_address.setTypeface(font_type);
        holder.txt_place_open.setTypeface(font_type);
        holder.lbl_place_distance.setTypeface(font_type);
        holder.txt_place_distance.setTypeface(font_type);

        holder.txt_place_name.setText(place_name);
        holder.txt_place_address.setText(place_address);
        holder.txt_place_open.setText(place_open);

        holder.txt_place_distance.setText(place_d);
        // The badge depends only on the boolean: true shows "Open Now" on green_bg, and false
        // shows "Closed" on red_bg.
        if(place_is_open_now)
        {
            holder.txt_place_open.setText("Open Now");
            holder.place_layout_txt_place_open.setBackground(mcontext.getResources().getDrawable(R.drawable.green_bg));
        }
        else{
            holder.txt_place_open.setText("Closed");
            holder.place_layout_txt_place_open.setBackground(mcontext.getResources().getDrawable(R.drawable.red_bg));
        }
        // place_rating must parse as a float, e.g. "4.5" fills four and a half stars; text such as
        // "N/A" makes parseFloat throw NumberFormatException.
        holder.rating_place.setRating(Float.parseFloat(place_rating));

        String place_photo_url = data.place_photo_url.trim();

        // Loading into the holder's ImageView replaces any earlier request on that recycled view,
        // so an old photo does not land in a reused row.
        Glide.with(mcontext).applyDefaultRequestOptions(requestOptions)
                .load(place_photo_url)
                .into(holder.img_place_thumb);


        holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String place_latlon = "http://maps.google.com/maps?q=loc:" + items.get(position).place_latitude + ","
                        + items.get(position).place_longitude + " (" + Uri.encode(items.get(position).place_name, " ")  + ")";
                // ACTION_VIEW lets the system choose an app that can open this map link.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(place_latlon));
                mcontext.startActivity(in);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
