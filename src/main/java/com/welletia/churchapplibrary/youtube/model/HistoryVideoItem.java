/*
 * One entry of a history search reply: its id and its snippet.
 */
package com.welletia.churchapplibrary.youtube.model;

public class HistoryVideoItem {
    public String id;
    public Snippet snippet;

}
