/*
 * Holds an event location as decoded by Gson, mapping JSON address keys onto differently named
 * fields.
 */
package com.welletia.churchapplibrary.webapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
    /**
     * The JSON key "name" fills this field named title.
     */
    @SerializedName("name")
    public String title;

    @SerializedName("address_line_1")
    public String streetAddress;

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public State state;

    @SerializedName("zipcode")
    public String zipcode;

    /**
     * Boxed Double, so a missing or null coordinate stays null instead of becoming 0.0.
     */
    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;
}
