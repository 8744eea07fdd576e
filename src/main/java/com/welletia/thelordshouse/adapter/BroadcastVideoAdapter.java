/*
 * Binds a list of YouTube video records into grid cells, each showing a title, a publish date and
 * a thumbnail, and opens a detail screen when a cell is tapped. getView inflates a cell only when
 * the grid offers no recycled view, and caches the child views in a holder stored as the view's
 * tag so reused cells skip the lookups. Each bind replaces the click listener, so a reused cell
 * opens the video now at its position.
 */
package com.welletia.thelordshouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletia.churchapplibrary.activity.BroadcastDetailActivity;
import com.welletia.churchapplibrary.youtube.model.YoutubeVideo;
import com.welletia.thelordshouse.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;

public class BroadcastVideoAdapter extends ArrayAdapter<YoutubeVideo> {
    private Context context;
    /**
     * Same list reference handed to the base ArrayAdapter; getView reads items from it by
     * position.
     */
    private List<YoutubeVideo> youtubeVideos;

    public BroadcastVideoAdapter(Context context, List<YoutubeVideo> youtubeVideos) {
        super(context, R.layout.adapter_video_grid_item, youtubeVideos);

        this.context = context;
        this.youtubeVideos = youtubeVideos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below captures the video bound at this position.
        final YoutubeVideo currentYoutubeVideo = youtubeVideos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_video_grid_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.videoTitleTextView = convertView.findViewById(R.id.video_title);
            holder.videoDateTextView = convertView.findViewById(R.id.video_date);
            holder.videoThumbnailImageView = convertView.findViewById(R.id.video_history_thumbnail);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionToDetail(currentYoutubeVideo);
            }
        });

        holder.videoTitleTextView.setText(currentYoutubeVideo.title);
        // Formats the publish date as two-digit month, two-digit day and four-digit year,
        // separated by slashes.
        holder.videoDateTextView.setText(DateTimeFormatter.ofPattern("MM/dd/yyyy").format(currentYoutubeVideo.publishedDate));
        // Picasso loads the thumbnail asynchronously into the image view of the cell.
        Picasso.with(getContext()).load(currentYoutubeVideo.thumbnailUrl).into(holder.videoThumbnailImageView);

        return convertView;
    }

    private void transitionToDetail(YoutubeVideo youtubeVideo) {
        Intent intent = new Intent(context, BroadcastDetailActivity.class);
        // The detail screen receives the API key string resource and the video under these two
        // extra keys, the same keys BroadcastFragment uses when it opens a live video.
        intent.putExtra("GOOGLE_API_KEY", context.getString(R.string.google_api_key));
        intent.putExtra("YOUTUBE_VIDEO_INTENT_VALUE", youtubeVideo);
        context.startActivity(intent);
    }

    private class ViewHolder {
        TextView videoTitleTextView;
        TextView videoDateTextView;
        ImageView videoThumbnailImageView;
    }
}
