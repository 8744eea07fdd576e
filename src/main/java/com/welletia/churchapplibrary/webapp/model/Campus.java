/*
 * Serializable Gson model for one campus. Each private field is filled from the JSON key named in
 * its SerializedName, and since there are no setters the getters expose the values read-only. Keys
 * absent from the JSON leave the strings and state null.
 */
package com.welletia.churchapplibrary.webapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Campus implements Serializable {
    /**
     * The JSON key "name" fills title; no field is called name.
     */
    @SerializedName("name")
    private String title;

    @SerializedName("address_line_1")
    private String addressLine1;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private State state;

    @SerializedName("zipcode")
    private String zipcode;

    /**
     * Primitive doubles: an absent or null key leaves 0.0, so a missing coordinate can't be told
     * apart from a real 0.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("phone")
    private String phone;

    @SerializedName("website")
    private String website;

    @SerializedName("website_short")
    private String websiteShort;

    @SerializedName("service_time_display")
    private String serviceTimeDisplay;

    public String getTitle() {
        return title;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCity() {
        return city;
    }

    public State getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getWebsiteShort() {
        return websiteShort;
    }

    public String getServiceTimeDisplay() {
        return serviceTimeDisplay;
    }
}
