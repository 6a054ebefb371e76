/*
 * Builds the whole info window for a map marker. It inflates a place layout and fills in the name
 * and address from the InfoWindowPlaces object stored as the marker's tag.
 */
package com.quaranor.phoneconditiontest.classes;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.quaranor.phoneconditiontest.R;

public class CustomInfoWindowPlaces implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CustomInfoWindowPlaces(Context ctx){
        context = ctx;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The context is cast to Activity to get its inflater, so it must be an Activity.
        View view = ((Activity)context).getLayoutInflater()
                .inflate(R.layout.custom_infowindow_place, null);

        TextView txtPlaceName = (TextView) view.findViewById(R.id.txt_place_name);
        TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);

        // The tag must be an InfoWindowPlaces: another type fails this cast, and a null tag fails
        // at setText.
        InfoWindowPlaces infoWindowPlaces = (InfoWindowPlaces) marker.getTag();

        txtPlaceName.setText(infoWindowPlaces.PlaceName);
        txtAddress.setText(infoWindowPlaces.Address);

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map does not use this, because getInfoWindow returns a view in every case where it
        // does not throw.
        return null;
    }
}
