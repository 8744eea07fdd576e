/*
 * Holds a US-style state, where the JSON id gives the abbreviation and the label gives the name.
 */
package com.welletia.churchapplibrary.webapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class State implements Serializable {
    @SerializedName("id")
    public String abbreviation;

    @SerializedName("label")
    public String name;
}
