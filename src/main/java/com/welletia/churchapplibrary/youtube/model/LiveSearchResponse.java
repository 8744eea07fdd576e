/*
 * Holds the parsed top-level reply of a live video search.
 */
package com.welletia.churchapplibrary.youtube.model;

import java.util.List;

public class LiveSearchResponse {

    public String kind;
    public String etag;
    public String regionCode;
    public List<LiveVideoItem> items;

}
