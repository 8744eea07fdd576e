/*
 * Shows one calendar event taken from the launching intent's extras, filling the title, date/time,
 * location and description views and hiding the cards for any part the event lacks. When the event
 * has an image, Picasso loads it twice. The first load goes straight into the main image view. The
 * second goes into a Target that blurs the bitmap for the background and hides the progress bar.
 * The event stays in a field so addToCalendar can later turn the same data into a prefilled
 * calendar-editor intent.
 */
package com.welletia.thelordshouse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.welletia.churchapplibrary.util.ImageUtility;
import com.welletia.churchapplibrary.webapp.model.CalendarEvent;
import com.welletia.thelordshouse.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.threeten.bp.format.DateTimeFormatter;

public class EventDetailActivity extends AppCompatActivity {

    /**
     * Set only in onCreate from the serialized extra under CalendarEvent.KEY; it stays null when
     * the intent has no extras or no such entry.
     */
    private CalendarEvent calendarEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        final RelativeLayout imageContainerLayout = findViewById(R.id.image_container_layout);
        final LinearLayout headerBar = findViewById(R.id.header_bar);
        final ImageView imageView = findViewById(R.id.image_view);
        final ImageView blurredImageView = findViewById(R.id.blurred_image_view);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);

        final CardView eventTitleCard = findViewById(R.id.event_title_card);
        final TextView eventTitleTextView = findViewById(R.id.event_title_text_view);
        final TextView eventTitle = findViewById(R.id.event_title);

        final CardView locationCard = findViewById(R.id.location_card);
        final TextView datetimeTextView = findViewById(R.id.datetime_text_view);
        final TextView location = findViewById(R.id.location);
        final TextView datetime = findViewById(R.id.datetime);

        final CardView descriptionCard = findViewById(R.id.description_card);
        final TextView description = findViewById(R.id.description);

        setSupportActionBar(findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
        // The back-arrow drawable is tinted with the accent color before it becomes the up
        // indicator.
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            calendarEvent = (CalendarEvent)bundle.getSerializable(CalendarEvent.KEY);
        }

        // With no event every view keeps its layout defaults and none of the steps below run.
        if (calendarEvent != null) {
            if (calendarEvent.image != null) {
                // With an image, the title moves into the card over the image and the plain header
                // bar is hidden.
                headerBar.setVisibility(View.GONE);
                eventTitleCard.setVisibility(View.VISIBLE);
                eventTitle.setText(calendarEvent.title);
                Picasso
                        .with(EventDetailActivity.this)
                        .load(calendarEvent.image.absolutePath.toString())
                        .into(imageView);
                // Both callbacks hide the progress bar, so it disappears whether the load succeeds
                // or fails; only a successful load sets the blurred copy.
                Target target = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Bitmap blurredBitmap = ImageUtility.blur(EventDetailActivity.this, bitmap);
                        blurredImageView.setImageBitmap(blurredBitmap);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {}
                };

                // Picasso holds a Target only weakly, so storing it as the view's tag keeps a
                // strong reference until the bitmap arrives.
                blurredImageView.setTag(target);
                Picasso
                        .with(EventDetailActivity.this)
                        .load(calendarEvent.image.absolutePath.toString())
                        .into(target);
            } else {
                // Without an image the whole image area is hidden along with the overlay title,
                // leaving the title in eventTitleTextView.
                imageContainerLayout.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
            }

            eventTitleTextView.setText(calendarEvent.title);

            // All-day events get a fixed label in both views instead of a formatted start time.
            if (calendarEvent.isAllDay) {
                datetimeTextView.setText("All Day Event");
                datetime.setText("All Day Event");
            } else {
                // The pattern gives the abbreviated month, day, 12-hour time and AM/PM, so a start
                // on March 5 at 19:00 reads "Mar 5 - 07:00 PM"; the second view prefixes the same
                // text with "Date/Time:  ".
                datetimeTextView.setText(calendarEvent.startDateTime.format(DateTimeFormatter.ofPattern("MMM d - hh:mm a")));
                datetime.setText(String.format("Date/Time:  %s", calendarEvent.startDateTime.format(DateTimeFormatter.ofPattern("MMM d - hh:mm a"))));
            }


            if (calendarEvent.location != null) {
                // Positional arguments turn city "Springfield", state name "IL" and zip "62701"
                // into "Springfield, IL 62701", which becomes the third line under the location
                // title and street address.
                final String cityStateZip = String.format("%1$s, %2$s %3$s", calendarEvent.location.city, calendarEvent.location.state.name, calendarEvent.location.zipcode);
                location.setText(String.format("%1$s \n %2$s\n %3$s", calendarEvent.location.title, calendarEvent.location.streetAddress, cityStateZip));
            } else {
                locationCard.setVisibility(View.GONE);
            }

            // A missing description hides its whole card rather than showing an empty one.
            if (calendarEvent.description != null) {
                description.setText(calendarEvent.description);
            } else {
                descriptionCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's home/up button behaves like the back key; every other item gets the
            // default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Opens a calendar event editor (ACTION_EDIT with the single-event MIME type) prefilled from
     * the field set in onCreate. Start and end times are converted to epoch milliseconds for the
     * CalendarContract extras. The View parameter is not read.
     */
    public void addToCalendar(View view) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarEvent.startDateTime.toInstant().toEpochMilli());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, calendarEvent.isAllDay);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendarEvent.description);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEvent.endDateTime.toInstant().toEpochMilli());
        intent.putExtra(CalendarContract.Events.TITLE, calendarEvent.title);

        if (calendarEvent.location != null) {
            final String cityStateZip = String.format("%1$s, %2$s %3$s", calendarEvent.location.city, calendarEvent.location.state.name, calendarEvent.location.zipcode);
            // Here the location is a single line: the title, then street and city/state/zip in
            // parentheses, e.g. "Hall (12 Main St, Springfield, IL 62701)".
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, String.format("%1$s (%2$s, %3$s)", calendarEvent.location.title, calendarEvent.location.streetAddress, cityStateZip));
        }

        startActivity(intent);
    }
}
