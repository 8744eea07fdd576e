/*
 * Identifies a video; Gson fills id from the JSON field named videoId.
 */
package com.welletia.churchapplibrary.youtube.model;

import com.google.gson.annotations.SerializedName;

public class VideoIdentifier {

    public String kind;

    @SerializedName(value="videoId")
    public String id;

}
