/*
 * Lets the user add a member by name and email. After a connectivity check and field validation,
 * the two values are posted through CommonApiCall, and this activity, as the ResponseHandler,
 * receives the reply in onResponse or onError. On success it opens an email send intent addressed
 * to the entered email, with a fixed subject and a body naming the current user from
 * SharedPrefUtils. onActivityResult, keyed by request code 12, then shows a toast and moves to
 * BottonNavActivity. MyTextWatcher re-validates each field as it is edited, so errors appear while
 * typing, not only on submit.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddMeMembers extends AppCompatActivity implements CommonApiCall.ResponseHandler{
    private TextInputEditText memberName, memberEmail;
    Button btnAddMember;
    ImageView imgBack;
    TextView txtMenuTitle;
    /**
     * Built with the activity itself when the instance is created, before onCreate runs; it is
     * read for user_id and first_name in the response and mail steps.
     */
    SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(this);
    String emailTo = null;
    String[] elements = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_me_members);
        memberName = findViewById(R.id.memberUserName);
        memberEmail = findViewById(R.id.memberEmail);
        btnAddMember = findViewById(R.id.btnLogin);
        imgBack = findViewById(R.id.imgBack);
        txtMenuTitle = findViewById(R.id.headerMenuTitle);
        txtMenuTitle.setText("Add Members");
        // Both fields use the same watcher class, but each instance keeps its own view so
        // afterTextChanged can tell which field changed.
        memberEmail.addTextChangedListener(new MyTextWatcher(memberEmail));
        memberName.addTextChangedListener(new MyTextWatcher(memberName));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes explicitly to the members list and finishes this screen instead of
                // returning through the back stack.
                startActivity(new Intent(ActivityAddMeMembers.this, ActivityAllMembers.class));
                finish();
            }
        });
        btnAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMember();
            }
        });
    }
    /**
     * Checks run in the order connectivity, email, then name, and each returns early, so only the
     * first failing check is reported. The type add_members comes back as the type argument of
     * onResponse.
     */
    private void addMember(){
        String member_name = memberName.getText().toString().trim();
        String member_email = memberEmail.getText().toString().trim();
        if(!(Utils.isOnline(this))) {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (TextUtils.isEmpty(member_name)) {
            memberName.setError("Enter member name");
            memberName.requestFocus();
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("member_name",member_name);
        params.put("member_email",member_email);
        CommonApiCall commonApiCall = new CommonApiCall(ActivityAddMeMembers.this,"https://api.example/appapi/user_members",params,"add_members");
        commonApiCall.Call();
    }
    /**
     * Returns true only for a non-empty trimmed address that matches the platform email pattern.
     * Otherwise it sets one of two error messages on the field, which tells an empty value apart
     * from a malformed one.
     */
    private boolean validateEmail() {
            if (!memberEmail.getText().toString().trim().isEmpty()) {
                if (isValidEmail(memberEmail.getText().toString().trim())) {
                    return true;
                }
                memberEmail.setError("Enter valid email");
                return false;
            }
            memberEmail.setError("Email is required");
            return false;
    }

    /**
     * TextUtils.isEmpty rejects null or empty input before the pattern matcher runs.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    @Override
    public void onResponse(String response, String type) throws JSONException {
        Log.d("RESPONSE","add member Response: "+response);
        Log.d("UserId",":"+sharedPrefUtils.get("user_id"));
        JSONObject jsonObject = new JSONObject(response);
        // Only success equal to 1 leads to the email step; any other value shows the server's
        // message field. A reply lacking either key throws JSONException to the caller.
        if (jsonObject.getInt("success") == 1) {
            sendMail();
        } else {
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }
    }

    private void sendMail(){

            emailTo =  memberEmail.getText().toString().trim();
            // Spaces become commas before the split, so a validated single address gives a
            // one-element array, and a space-separated list gives one element per entry.
            String trimmedString = emailTo.replace(" ", ",");
            elements = trimmedString.split(",");
            String body = "You are added as member by "+ sharedPrefUtils.get("first_name")+" in MiMeetings \nDownload this application for further details\n\n";
            body = body + "https://play.google.com/store/apps/details?id=com.talrilio.mimeetings"+"\n\n";



        // Connectivity is checked again here because time has passed since the check in addMember.
        if (!Utils.isOnline(this)) {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
            return;
        } else {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, elements);
            email.putExtra(Intent.EXTRA_SUBJECT, "Meeting Invitation");
            email.putExtra(Intent.EXTRA_TEXT, body);
            email.setType("message/rfc822");
            // Request code 12 is the value onActivityResult matches to finish the add flow.
            startActivityForResult(email, 12);
        }

    }

    @Override
    public void onError(VolleyError error, String type) {
        Log.d("ERROR","Error Response: "+error.toString());
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ActivityAddMeMembers.this, ActivityAllMembers.class));
        finish();
    }
    /**
     * The result code is not examined. For request 12 the toast depends only on the current
     * connection, and both paths then open BottonNavActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * finish this activity.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12) {
            if (!(Utils.isOnline(this))) {
                try {
                    Toast.makeText(getApplicationContext(), "email not sent", Toast.LENGTH_SHORT).show();
                } catch (java.lang.Exception e) {
                }

            } else {
                Toast.makeText(getApplicationContext(), "Member added successfully", Toast.LENGTH_SHORT).show();
            }
            Intent intent1 = new Intent(this, BottonNavActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        }
    }
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable editable) {
            int id = view.getId();
            // For the name field, an empty value sets an error and pulls focus back to that field;
            // the email field reuses validateEmail, so its error updates on every edit.
            if (id == R.id.memberUserName) {
                if (TextUtils.isEmpty(memberName.getText().toString())) {
                    memberName.setError("Enter member name");
                    memberName.requestFocus();
                }
            } else if (id == R.id.memberEmail) {
                validateEmail();
            }
        }
    }
}
