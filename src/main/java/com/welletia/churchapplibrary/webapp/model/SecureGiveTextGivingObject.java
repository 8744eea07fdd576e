/*
 * Holds one text-giving entry whose three fields Gson fills by exact name.
 */
package com.welletia.churchapplibrary.webapp.model;

public class SecureGiveTextGivingObject {

    public String title;
    public String subtitle;
    public String keyword;
}
