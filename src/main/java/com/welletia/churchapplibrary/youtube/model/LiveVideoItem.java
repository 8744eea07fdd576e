package com.welletia.churchapplibrary.youtube.model;

import com.google.gson.annotations.SerializedName;

//todo validate that id and videoid are interchangeable
public class LiveVideoItem {

    @SerializedName(value="id")
    public VideoIdentifier videoIdentifier;
    public Snippet snippet;

}
