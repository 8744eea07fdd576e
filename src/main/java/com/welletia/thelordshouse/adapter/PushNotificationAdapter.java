/*
 * Lists push notifications with the app name as category, the send time, the message, and a footer
 * link that is shown only when a notification carries a URL. Rows are inflated once per view
 * holder and rebound per position. The footer opens the URL in whatever app handles ACTION_VIEW
 * and logs the error when no app can.
 */
package com.welletia.thelordshouse.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welletia.churchapplibrary.webapp.model.PushNotification;
import com.welletia.thelordshouse.R;

import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;

public class PushNotificationAdapter extends RecyclerView.Adapter<PushNotificationAdapter.PushNotificationViewHolder> {

    private LayoutInflater layoutInflater;
    private List<PushNotification> pushNotifications;
    private Context context;

    public PushNotificationAdapter(Context context, List<PushNotification> pushNotifications) {
        this.context = context;
        this.pushNotifications = pushNotifications;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PushNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_push_notification_item, parent, false);
        return new PushNotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PushNotificationViewHolder holder, int position) {
        PushNotification pushNotification = pushNotifications.get(position);
        // The category comes from the app name resource, not from the notification.
        holder.categoryTextView.setText(context.getString(R.string.app_name));
        // Shows month/day/year followed by a 12-hour time with an AM/PM marker.
        String dateString = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a").format(pushNotification.sentDatetime);
        holder.datetimeTextView.setText(dateString);
        holder.messageTextView.setText(pushNotification.message);

        // A null URL and an empty URL both hide the footer; INVISIBLE, unlike GONE, keeps the
        // footer's space in the row layout.
        if (pushNotification.url != null && !pushNotification.url.isEmpty()) {
            // Built once per bind and captured by the listener, so a tap opens the URL of the
            // notification bound at that moment.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushNotification.url));
            holder.urlFooter.setOnClickListener(view -> {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("PushNotificationAdapter", e.getLocalizedMessage());
                }
            });
            holder.urlFooter.setVisibility(View.VISIBLE);
        } else {
            holder.urlFooter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pushNotifications.size();
    }

    /**
     * Swaps the backing list reference; getItemCount and onBindViewHolder read from the new list
     * from then on.
     */
    public void addArray(List<PushNotification> pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    protected class PushNotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryTextView;
        private TextView datetimeTextView;
        private TextView messageTextView;
        private TextView urlFooter;

        public PushNotificationViewHolder(View view) {
            super(view);
            categoryTextView = view.findViewById(R.id.category_text_view);
            datetimeTextView = view.findViewById(R.id.datetime_text_view);
            messageTextView = view.findViewById(R.id.message_text_view);
            urlFooter = view.findViewById(R.id.urlFooter);
        }
    }

}
