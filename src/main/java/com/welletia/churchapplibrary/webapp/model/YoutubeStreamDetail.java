/*
 * Holds a YouTube stream's ids as read-only values. Gson sets the private fields by reflection,
 * and the JSON keys must match their exact names.
 */
package com.welletia.churchapplibrary.webapp.model;

public class YoutubeStreamDetail {

    private String detailId;
    private String channelId;
    private String playlistId;

    public String getDetailId() {
        return detailId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPlaylistId() {
        return playlistId;
    }
}
