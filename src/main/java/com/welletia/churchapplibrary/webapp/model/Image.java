/*
 * Holds an image's id and absolute URL as decoded from JSON, plus an optional in-memory Bitmap.
 */
package com.welletia.churchapplibrary.webapp.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URL;
import java.util.UUID;

public class Image implements Serializable {
    public UUID id;

    @SerializedName("absolute_path")
    public URL absolutePath;

    /**
     * Transient, so both Java serialization and Gson skip the bitmap and it is null after either
     * one.
     */
    public transient Bitmap bitmap;

}
