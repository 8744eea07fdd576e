/*
 * Holds the parsed top-level reply of a history video search.
 */
package com.welletia.churchapplibrary.youtube.model;

import java.util.List;

public class HistorySearchResponse {
    public String etag;
    public String kind;
    public String regionCode;
    public List<HistoryVideoItem> items;

}
