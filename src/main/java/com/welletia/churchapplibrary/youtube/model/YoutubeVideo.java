/*
 * Immutable summary of one video, with every field final and set once. Because it is Serializable,
 * instances can be written with Java serialization.
 */
package com.welletia.churchapplibrary.youtube.model;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class YoutubeVideo implements Serializable {

    public final String title;
    public final String description;
    public final ZonedDateTime publishedDate;
    public final String thumbnailUrl;
    public final String id;

    /**
     * Stores each argument as given and checks none of them, so any field may be null.
     */
    public YoutubeVideo(String title, String description, ZonedDateTime publishedDate, String thumbnailUrl, String id) {
        this.title = title;
        this.description = description;
        this.publishedDate = publishedDate;
        this.thumbnailUrl = thumbnailUrl;
        this.id = id;
    }
}
