/*
 * Binds the same NearByPlacesData list as PlacesAdapter, with identical view lookups, text, badge,
 * rating, photo and tap handling, but inflates the places_row_v layout for each card. The
 * ViewHolder finds the child views once per row, and onBindViewHolder fills them from the entry at
 * the bound position. The constructor keeps the caller's list by reference, so getItemCount and
 * every bind read its current contents.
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

public class PlacesAdapterV extends RecyclerView.Adapter<PlacesAdapterV.ViewHolder> {

    /**
     * Resolves the badge drawables, scopes Glide loads and starts the map activity.
     */
    Context mcontext;
    private ArrayList<NearByPlacesData> items;
    /**
     * Shared by every bind as the default Glide options: a loading placeholder and fit-center
     * scaling.
     */
    RequestOptions requestOptions;
    /**
     * Set on each row's text views during binding; it is never assigned inside this class.
     */
    Typeface font_type;



    /**
     * Holds the row's child views so rebinding a recycled row needs no further findViewById calls.
     */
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

    public PlacesAdapterV(Context context, ArrayList<NearByPlacesData> items) {
        this.items = items;
        this.mcontext = context;

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.loading);
        requestOptions.fitCenter();
    }

    @Override
    public PlacesAdapterV.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain every id looked up in ViewHolder, or those fields stay null
        // and binding fails.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_row_v, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // trim() is called on each string field below, so none of them may be null.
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
        // A true flag gives the green "Open Now" badge, and false gives the red "Closed" badge.
        if(place_is_open_now)
        {
            holder.txt_place_open.setText("Open Now");
            holder.place_layout_txt_place_open.setBackground(mcontext.getResources().getDrawable(R.drawable.green_bg));
        }
        else{
            holder.txt_place_open.setText("Closed");
            holder.place_layout_txt_place_open.setBackground(mcontext.getResources().getDrawable(R.drawable.red_bg));
        }
        // Float.parseFloat turns "3" into three stars; a blank or non-numeric rating throws
        // NumberFormatException.
        holder.rating_place.setRating(Float.parseFloat(place_rating));

        final String place_photo_url = data.place_photo_url.trim();

        // Glide cancels any previous load on this recycled ImageView before starting this one.
        Glide.with(mcontext).applyDefaultRequestOptions(requestOptions)
                .load(place_photo_url)
                .into(holder.img_place_thumb);


        holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String place_latlon = "http://maps.google.com/maps?q=loc:" + items.get(position).place_latitude + ","
                        + items.get(position).place_longitude + " (" + Uri.encode(items.get(position).place_name, " ")  + ")";
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(place_latlon));
                mcontext.startActivity(in);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Tracks the shared list's current size.
        return items.size();
    }

}
