/*
 * Shows a settings screen whose rows either swap to an inline contact-support form or open the
 * app's store listing, and whose form hands a subject and message to an email app. Two containers
 * share the screen, the scroll view of settings rows and a constraint layout holding the form, and
 * the flag field records which one is showing so the header back arrow can undo the swap before
 * closing. When the email chooser returns, onActivityResult shows a toast, relaunches this
 * activity with clear-top and finishes the current instance.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrilio.mimeetings.utils.Utils;

public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {
    private TextView txtHead;
    private PrefixEditText prefixEditTextSub;
    private EditText editTextMsg;
    private Button send;
    private RelativeLayout relativeLayoutContactSupport, relativeLayoutContSendDiagnostics,relativeLayoutContRate;
    private ScrollView scrollView;
    private ConstraintLayout constraintLayout;
/**
 * 0 while the settings list is visible and 1 while the contact-support form is visible; onClick
 * sets it to 1 and the header back arrow resets it to 0.
 */
int flag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ImageView backButton = findViewById(R.id.imgBack);
        txtHead = findViewById(R.id.headerMenuTitle);
        relativeLayoutContactSupport=findViewById(R.id.contContactSupport);
        relativeLayoutContSendDiagnostics=findViewById(R.id.contSendDiagnostics);
        relativeLayoutContRate=findViewById(R.id.contRateNReview);
        scrollView=findViewById(R.id.scrollView);
        constraintLayout=findViewById(R.id.constraintLayout);
        prefixEditTextSub =findViewById(R.id.txtSubject);
        editTextMsg =findViewById(R.id.txtMsg);
        send=findViewById(R.id.sendMail);
        txtHead.setText("Settings");
        send.setOnClickListener(this);
        relativeLayoutContRate.setOnClickListener(this);
        relativeLayoutContSendDiagnostics.setOnClickListener(this);
        relativeLayoutContactSupport.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leave the contact form first, otherwise close the screen
                if (flag == 1){
                    txtHead.setText("Settings");
                    scrollView.setVisibility(View.VISIBLE);
                    constraintLayout.setVisibility(View.INVISIBLE);
                    flag=0;
                }else {
                    // Only this header arrow checks flag; the system back key is not overridden
                    // here, so it closes the screen even while the form is showing.
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The settings rows and the send button all share this listener and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.contContactSupport:
                flag=1;
                txtHead.setText("Contact Support");
                // INVISIBLE rather than GONE keeps both containers laid out, so visibility alone
                // decides which one the user sees.
                scrollView.setVisibility(View.INVISIBLE);
                constraintLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.contRateNReview:
                // The market: scheme plus this app's package name asks an installed store app to
                // open this app's own listing.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rate);
                break;
            case R.id.sendMail:
                sendMail();
                break;
        }
    }

    /**
     * The checks run in order: connectivity, then subject, then message. The first failure returns
     * before any intent is built, and because both texts are trimmed, whitespace-only input counts
     * as empty.
     */
    private void sendMail() {
        String email = "support@company.example";
        String subject = prefixEditTextSub.getText().toString().trim();
        String message = editTextMsg.getText().toString().trim();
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
        // Type message/rfc822 limits the chooser to apps that declare they handle email messages.
        // EXTRA_EMAIL takes a String array, hence the one-element array.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("message/rfc822");
        // onActivityResult matches request code 1 to recognise the chooser's return.
        startActivityForResult(Intent.createChooser(intent, "Choose an email client"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("SS", "onActivityResult: " + requestCode + ", " + resultCode + ", " + (data != null ? data.toString() : "empty intent"));
        // The toast text depends only on whether the device is online when the chooser returns;
        // resultCode is only logged.
        if (requestCode == 1) {
            final boolean isInternetConnected = Utils.isOnline(this);

            if (!isInternetConnected) {
                try {
                    Toast.makeText(getApplicationContext(), "email not sent", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            } else
                Toast.makeText(getApplicationContext(), "email sent successfully", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, ActivitySettings.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // finish runs for every request code, so any result closes this instance, and only request
        // code 1 also starts a new one.
        finish();
    }
}
