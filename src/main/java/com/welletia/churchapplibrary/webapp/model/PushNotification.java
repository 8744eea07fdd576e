/*
 * Holds one sent push notification with its message, optional URL and send time.
 */
package com.welletia.churchapplibrary.webapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

import org.threeten.bp.ZonedDateTime;

public class PushNotification implements Serializable {

    /**
     * With no annotation, Gson matches these three fields by their exact names.
     */
    public UUID id;
    public String message;
    public String url;

    @SerializedName("datetime_sent")
    public ZonedDateTime sentDatetime;
}
