/*
 * Drives the message forms of MainActivity under Robolectric against stub servers, and checks what
 * reaches the server and what the screen shows. Each form is opened from the drawer, then filled
 * and submitted by fill. The test then runs the main looper with TestServer.waitFor until a dialog
 * or toast appears. A successful send is read back from the server, and closing the dialog must
 * empty the fields; a failed send must leave them filled.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welletia.thelordshouse.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFormsTest {

    /**
     * Fills every field with fixed values except the email and then taps submit, so callers choose
     * only the email that decides success or failure.
     */
    private static void fill(MainActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.first_name_text)).setText("Ann");
        ((EditText) activity.findViewById(R.id.last_name_text)).setText("Lee");
        ((EditText) activity.findViewById(R.id.email_text)).setText(email);
        ((EditText) activity.findViewById(R.id.phone_text)).setText("5555550123");
        ((EditText) activity.findViewById(R.id.message_text)).setText("Please pray for my family");
        activity.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void eachFormSendsItsTopicAndCloseClearsTheFields() throws Exception {
        // forms and topics are paired by index: the drawer item at forms[i] must send topics[i].
        int[] forms = {R.id.navigation_sermon_quiz, R.id.navigation_member_update, R.id.navigation_prayer_request};
        String[] topics = {"Sermon Quiz", "Member Update", "Prayer Request"};
        for (int i = 0; i < forms.length; i++) {
            // A fresh server on each pass, so messages().get(0) below holds only this form's
            // message.
            StubServer server = TestServer.use("{}");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainActivityTest.tapDrawerItem(activity, forms[i]);
            fill(activity, "ann@example.com");
            // If no dialog shows, waitFor throws after ten seconds and the pass fails.
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

            JsonObject message = server.messages().get(0);
            assertEquals(topics[i], message.get("topic").getAsString());
            assertEquals("Please pray for my family", message.get("message").getAsString());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the looper once more so the clearing done on close lands before the fields are
            // read.
            TestServer.waitFor(() -> true);
            assertEquals("", ((EditText) activity.findViewById(R.id.email_text)).getText().toString());
            assertEquals("", ((EditText) activity.findViewById(R.id.message_text)).getText().toString());
            // Clears Robolectric's record of dialogs so the next pass reads only its own.
            ShadowDialog.reset();
        }
    }

    @Test
    public void anEmptyEmailShowsTheFailureToast() throws Exception {
        MainActivity activity = MainActivityTest.open();
        MainActivityTest.tapDrawerItem(activity, R.id.navigation_member_update);
        // An empty email must make the send fail.
        fill(activity, "");
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // After a failure the fields are kept, unlike after closing the success dialog.
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.first_name_text)).getText().toString());
    }
}
