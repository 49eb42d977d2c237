/*
 * Lets the user write a subject and message to support and hands them to an email app of their
 * choice. The send button calls sendMail, which checks connectivity and that both fields are
 * filled, then starts a chooser with request code 1. When control returns, onActivityResult shows
 * a toast chosen by connectivity, returns to BottonNavActivity and closes this screen.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilio.mimeetings.utils.Utils;

public class ContactSupportActivity extends AppCompatActivity  {


    private EditText editTextMsg;

   private   Button send;

    private PrefixEditText prefixEditTextSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);



        editTextMsg = findViewById(R.id.txtMsg);

        send = findViewById(R.id.sendMail);

        prefixEditTextSub = findViewById(R.id.txtSubject);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMail();
            }
        });
    }

    private void sendMail() {

        // Values are trimmed, so a field of only spaces counts as empty.
        String subject = prefixEditTextSub.getText().toString().trim();
        String message = editTextMsg.getText().toString().trim();
        // Checks run in order, connectivity, subject, then message; the first failure returns, so
        // only one error shows at a time.
        if (!Utils.isOnline(this)) {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(subject)) {
            prefixEditTextSub.setError("Enter Subject");
            prefixEditTextSub.requestFocus();
            return;
        }


        if (TextUtils.isEmpty(message)) {
            editTextMsg.setError("Enter your message");
            editTextMsg.requestFocus();
            return;
        }



        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(Intent.createChooser(intent, "Choose an email client"), 1);
    }

    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("SS", "onActivityResult: " + requestCode + ", " + resultCode + ", " + (data != null ? data.toString() : "empty intent"));

        // The result code is not read; which toast shows depends only on whether the device is
        // online when control returns.
        if (requestCode == 1) {
            if (!Utils.isOnline(ContactSupportActivity.this)) {
                try {
                    Toast.makeText(getApplicationContext(), "email not sent", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Meeting sent successfully", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent(this,BottonNavActivity.class);
            // With CLEAR_TOP, if BottonNavActivity is already in the task, the activities above it
            // are removed instead of a new copy being stacked on them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Finishing happens for any request code, so this screen closes after every result.
        finish();
    }

}
