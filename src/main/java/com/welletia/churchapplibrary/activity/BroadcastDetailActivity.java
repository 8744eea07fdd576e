/*
 * Reads a serialized YoutubeVideo from the intent and fills the whole layout once in onCreate;
 * nothing refreshes it afterwards.
 */
package com.welletia.churchapplibrary.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welletia.churchapplibrary.R;
import com.welletia.churchapplibrary.youtube.model.YoutubeVideo;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Plays a YouTube video (extra "YOUTUBE_VIDEO_INTENT_VALUE") in a WebView, with its title, date and description
 */
public class BroadcastDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_detail);

        // The extra must be present, because the id below is read without a null check.
        YoutubeVideo youtubeVideo = (YoutubeVideo) getIntent().getSerializableExtra("YOUTUBE_VIDEO_INTENT_VALUE");

        WebView webView = findViewById(R.id.web_view);
        // The embed page plays through the YouTube player's scripts, which need JavaScript enabled
        // in the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + youtubeVideo.id);

        ((TextView) findViewById(R.id.video_title)).setText(youtubeVideo.title);
        ((TextView) findViewById(R.id.video_description)).setText(youtubeVideo.description);
        // The date is optional, and without it the date view keeps its layout text. For example, 1
        // May 2024 is shown as 05/01/2024.
        if (youtubeVideo.publishedDate != null) {
            ((TextView) findViewById(R.id.video_date)).setText(DateTimeFormatter.ofPattern("MM/dd/yyyy").format(youtubeVideo.publishedDate));
        }
    }
}
