/*
 * Edits one member's name and email and posts them to a server endpoint under the member id passed
 * in the launching intent. onCreate pre-fills the fields from the extras "MemberName",
 * "MemberEmail" and "memId", and text watchers re-check each field on every edit. The button runs
 * updateMember, which checks connectivity, then the email, then the name, before sending a
 * CommonApiCall tagged "update_member". The header back arrow, the system back key and a
 * successful save each finish this screen and start ActivityAllMembers.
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

public class ActivityUpdateMemberInfo extends AppCompatActivity implements CommonApiCall.ResponseHandler {

    private TextInputEditText memberName, memberEmail;

    Button btnAddMember;
    ImageView imgBack;
    /**
     * Built with this during field initialisation, before onCreate runs; the shown code uses it
     * only for get calls in onResponse.
     */
    SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(this);

    TextView txtMenuTitle;
    /**
     * Stays null unless the launching intent supplies "memId"; updateMember sends it as "id"
     * either way.
     */
    String memId=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_member_info);
        memberName = findViewById(R.id.memberUserName);
        memberEmail = findViewById(R.id.memberEmail);
        btnAddMember = findViewById(R.id.btnLogin);
        imgBack = findViewById(R.id.imgBack);
        txtMenuTitle = findViewById(R.id.headerMenuTitle);
        txtMenuTitle.setText("Update Members");

        // The watchers are attached before the extras fill the fields, so the setText calls below
        // already fire afterTextChanged and run validation on the pre-filled values.
        memberEmail.addTextChangedListener(new MyTextWatcher(memberEmail));
        memberName.addTextChangedListener(new MyTextWatcher(memberName));

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if(b.get("MemberName")!=null){
                // Prefixing "" turns an extra of any type into text; setSelection then places the
                // cursor at the end.
                memberName.setText("" + b.get("MemberName"));
                memberName.setSelection(memberName.getText().length());
            }
            if(b.get("MemberEmail")!=null){
                memberEmail.setText("" + b.get("MemberEmail"));
                memberEmail.setSelection(memberEmail.getText().length());
            }
            if(b.get("memId")!=null){
                 // toString is used because the extra may be any type, so a numeric id also
                 // becomes text.
                 memId=b.get("memId").toString();
                 Log.d("member_id",memId);
            }
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(ActivityUpdateMemberInfo.this, ActivityAllMembers.class));
            }
        });


        btnAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateMember();

            }
        });

    }

    private void updateMember() {

        String user_name = memberName.getText().toString().trim();
        String user_email = memberEmail.getText().toString().trim();


        if (!Utils.isOnline(this)) {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();

            return;
        }


        // The email is checked before the name, so when both are wrong only the email error is
        // shown.
        if (!validateEmail()) {
            return;
        }

        if (TextUtils.isEmpty(user_name)) {
            memberName.setError("Enter member name");
            memberName.requestFocus();
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("member_name",user_name);
        params.put("member_email",user_email);
        params.put("id",memId);

        new CommonApiCall(ActivityUpdateMemberInfo.this, "https://app.example/appapi/update_user_members",
                params, "update_member").Call();

    }

    /**
     * Sets an error and returns false for trimmed text that is empty or fails the pattern. Unlike
     * the name check, it does not move focus.
     */
    private boolean validateEmail() {
        if (memberEmail.getText().toString().trim().isEmpty()) {
            memberEmail.setError("Email is required");
            return false;
        } else if (!isValidEmail(memberEmail.getText().toString().trim())) {
            memberEmail.setError("Enter valid email");
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty is true for both null and "", so those return false before the pattern
        // is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    @Override
    public void onResponse(String response, String TAG) throws JSONException {
        Log.d("RESPONSE", "add member Response: " + response);


        Log.d("UserId", ":" + sharedPrefUtils.get("user_id"));
        Log.d("Auth", ":" + sharedPrefUtils.get("auth_token"));

        JSONObject jsonObject = new JSONObject(response);
        // Any success value other than 1 shows the server's own message and keeps the user on this
        // screen.
        if (jsonObject.getInt("success") != 1) {
            Toast.makeText(ActivityUpdateMemberInfo.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(ActivityUpdateMemberInfo.this, "Info updated successfully", Toast.LENGTH_LONG).show();

        finish();
        startActivity(new Intent(ActivityUpdateMemberInfo.this, ActivityAllMembers.class));

    }

    @Override
    public void onError(VolleyError error, String TAG) {
        Log.d("ERROR", "Error Response: " + error.toString());
        // Every error shows the same text, whatever its cause.
        Toast.makeText(ActivityUpdateMemberInfo.this, "Check your internet connection", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the extra finish and the new
        // ActivityAllMembers then take the user back to the member list.
        super.onBackPressed();
        finish();
        startActivity(new Intent(ActivityUpdateMemberInfo.this, ActivityAllMembers.class));
    }


    /**
     * One watcher per field, which dispatches on the id of the view it was built with.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.memberEmail:
                    validateEmail();
                    break;
                case R.id.memberUserName:
                    // Checks the untrimmed text, so spaces alone pass here even though
                    // updateMember's trimmed check rejects them.
                    if (TextUtils.isEmpty(memberName.getText().toString())) {
                        memberName.setError("Enter member name");
                        memberName.requestFocus();
                        break;
                    }
            }
        }
    }

}
