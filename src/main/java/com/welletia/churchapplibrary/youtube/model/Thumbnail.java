/*
 * Groups the medium and high resolution thumbnails of a video.
 */
package com.welletia.churchapplibrary.youtube.model;

public class Thumbnail {
    public ThumbnailInfo medium;
    public ThumbnailInfo high;
}
