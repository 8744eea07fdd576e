/*
 * Lists push notifications, newest first. The adapter is attached at view creation with an empty
 * list; the fetch result is then sorted and passed to the adapter through addArray, followed by a
 * full refresh. An empty result hides the list and shows the empty-state text. A failure logs the
 * error and shows the same text, and the progress bar is hidden in both cases.
 */
package com.welletia.thelordshouse.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletia.churchapplibrary.webapp.model.PushNotification;
import com.welletia.churchapplibrary.webapp.service.PushNotificationService;
import com.welletia.thelordshouse.R;
import com.welletia.thelordshouse.adapter.PushNotificationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFragment extends Fragment {
    public static final String TAG = "NotificationFragment";

    private PushNotificationAdapter pushNotificationAdapter;
    /**
     * Starts empty so the adapter has a list to show before the fetch; the success step replaces
     * this reference with the fetched list.
     */
    private List<PushNotification> pushNotifications = new ArrayList<>();

    private TextView noNotificationsTextView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_notification, container, false);

        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progress_bar);
        noNotificationsTextView = root.findViewById(R.id.no_notifications_text_view);

        // Declares that item changes never change the RecyclerView's own size, which lets it skip
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        pushNotificationAdapter = new PushNotificationAdapter(getContext(), pushNotifications);
        recyclerView.setAdapter(pushNotificationAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        getPushNotifications();

        return root;
    }

    private void getPushNotifications() {
        PushNotificationService notificationService = new PushNotificationService();
        notificationService.getPushNotifications().onSuccess(task -> {

            pushNotifications = task.getResult();

            if (pushNotifications.isEmpty()) {
                recyclerView.setVisibility(View.GONE);

                noNotificationsTextView.setVisibility(View.VISIBLE);
            }
            else {
                // The reversed comparison (o2 against o1) puts the latest sentDatetime first.
                Collections.sort(pushNotifications, (o1, o2) -> o2.sentDatetime.compareTo(o1.sentDatetime));

                pushNotificationAdapter.addArray(pushNotifications);
                pushNotificationAdapter.notifyDataSetChanged();
            }

            return null;
        }).continueWith(task -> {
            progressBar.setVisibility(View.GONE);

            if (task.isFaulted()) {
                // The error is logged because the screen itself only shows the generic empty-state
                // text.
                Log.e(TAG, "The notifications could not be loaded", task.getError());
                noNotificationsTextView.setVisibility(View.VISIBLE);
            }

            return null;
        });
    }
}
