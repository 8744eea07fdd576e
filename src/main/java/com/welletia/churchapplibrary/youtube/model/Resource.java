/*
 * Holds the video id that a snippet's resourceId field refers to.
 */
package com.welletia.churchapplibrary.youtube.model;

public class Resource {
    public String videoId;
}
