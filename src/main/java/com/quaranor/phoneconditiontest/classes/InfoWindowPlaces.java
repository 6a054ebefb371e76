/*
 * Holds the two strings that CustomInfoWindowPlaces shows in a marker's info window.
 */
package com.quaranor.phoneconditiontest.classes;

public class InfoWindowPlaces {

    public String Address = "";
    public String PlaceName = "";

}
