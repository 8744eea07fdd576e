/*
 * Describes a video, including its title, channel, description, thumbnails and publish time.
 */
package com.welletia.churchapplibrary.youtube.model;

import org.threeten.bp.ZonedDateTime;

public class Snippet {
    public ZonedDateTime publishedAt;
    public String title;
    public String channelId;
    public String description;
    public Thumbnail thumbnails;
    public Resource resourceId;

}
