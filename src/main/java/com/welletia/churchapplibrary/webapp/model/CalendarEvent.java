/*
 * Holds one calendar event as decoded by Gson from the calendar endpoints, with its image, start
 * and end times, and location nested inside it. The class is Serializable, so every nested type it
 * holds must be Serializable too.
 */
package com.welletia.churchapplibrary.webapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

import org.threeten.bp.ZonedDateTime;

public class CalendarEvent implements Serializable {

    @SerializedName("id")
    public UUID id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public Image image;

    @SerializedName("start_datetime")
    public ZonedDateTime startDateTime;

    @SerializedName("end_datetime")
    public ZonedDateTime endDateTime;

    /**
     * A JSON boolean; when the key is missing, Gson leaves the primitive at false.
     */
    @SerializedName("all_day")
    public boolean isAllDay;

    @SerializedName("location")
    public Location location;

    /**
     * Gson skips static fields by default, so this constant is neither read from nor written to
     * JSON.
     */
    public static final String KEY = "CALENDAR_EVENT_KEY";
}
