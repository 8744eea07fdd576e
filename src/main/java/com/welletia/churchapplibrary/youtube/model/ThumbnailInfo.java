/*
 * One thumbnail image, given as a URL with its width and height.
 */
package com.welletia.churchapplibrary.youtube.model;

import java.net.URL;

public class ThumbnailInfo {
    public URL url;
    public int width;
    public int height;
}
