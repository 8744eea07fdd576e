/*
 * Lets the user send a prayer request. First name, last name, email, phone and message go to the
 * member message service tagged "Prayer Request". Submitting shows a loading overlay and starts
 * the send; success opens a thank-you dialog, failure shows a toast, and the overlay is removed
 * either way. The fields are emptied when the dialog's Close button is pressed.
 */
package com.welletia.thelordshouse.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.welletia.churchapplibrary.webapp.service.MemberMessageService;
import com.welletia.thelordshouse.R;

import okhttp3.ResponseBody;

public class PrayerRequestFragment extends Fragment {

    private MemberMessageService memberMessageService;
    private EditText email;
    private EditText firstName;
    private EditText lastName;
    private EditText phoneNumber;
    private EditText message;
    private Button submitButton;
    private RelativeLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_prayer_request, container, false);

        loadingLayout = root.findViewById(R.id.loading_layout);

        firstName = root.findViewById(R.id.first_name_text);
        lastName = root.findViewById(R.id.last_name_text);
        email = root.findViewById(R.id.email_text);
        phoneNumber = root.findViewById(R.id.phone_text);
        // Formats the phone number as it is typed; the formatted text, separators included, is
        // what gets submitted.
        phoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        message = root.findViewById(R.id.message_text);
        submitButton = root.findViewById(R.id.submit_button);

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                sendMessage();
            }
        });

        // The service is created after the listener is wired, but it is in place before any tap
        // can call sendMessage.
        memberMessageService = new MemberMessageService();

        return root;
    }

    public void sendMessage() {

        // Made visible before the request and hidden only by the final continuation, so it stays
        // up until the send ends either way.
        loadingLayout.setVisibility(View.VISIBLE);

        // The fixed "Prayer Request" label is the last argument, and the email comes before the
        // names, unlike the binding order above.
        memberMessageService.sendMessage(
                email.getText().toString(),
                firstName.getText().toString(),
                lastName.getText().toString(),
                phoneNumber.getText().toString(),
                message.getText().toString(),
                "Prayer Request"
        ).onSuccess(new Continuation<ResponseBody, Object>() {
            @Override
            public Object then(Task<ResponseBody> task){

                messageSuccessDialog();

                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                // Reached on success and on failure. A failed send skips the success dialog, so
                // the toast is the only feedback in that case.
                loadingLayout.setVisibility(View.GONE);

                if (task.isFaulted()) {
                    Toast.makeText(getContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }

                return null;
            }
        });
    }

    private void messageSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // No parent is passed, since the dialog builder places this view itself.
        View headerView = inflater.inflate(R.layout.dialog_header_message, null);

        TextView headerText = headerView.findViewById(R.id.header_text_view);
        headerText.setText("Message Successfully Sent");
        TextView messageText = headerView.findViewById(R.id.message_text_view);
        messageText.setText("Thank you for submitting your prayer request. We will be praying for you.");


        builder.setView(headerView)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only from the Close button; cancelling the dialog by other means
                        // leaves the form filled.
                        email.setText("");
                        firstName.setText("");
                        lastName.setText("");
                        phoneNumber.setText("");
                        message.setText("");
                    }
                });
        AlertDialog dialog = builder.create();

        dialog.show();
    }
}
