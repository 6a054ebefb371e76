/*
 * Plain data holder with public fields and no logic, grouping text settings, integer type codes,
 * an id and a list of LatLng map points.
 */
package com.quaranor.phoneconditiontest.classes;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class CommonData {
    public String measurename;
    public String zoomlevel;
    public String perimeter;
    public String units;
    public String unittype;
    public int maptype;
    public int measuretype;
    public int measureid;
    public ArrayList<LatLng> points;
}
