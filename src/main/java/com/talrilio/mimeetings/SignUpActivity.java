/*
 * Collects a new account's first name, last name, email and passcode, checks them when the button
 * is tapped and posts them to the server's signup endpoint through CommonApiCall. The activity is
 * itself the CommonApiCall.ResponseHandler, so the reply comes back to its onResponse or onError.
 * A success closes the screen, and anything else is shown as a toast.
 */
package com.talrilio.mimeetings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, CommonApiCall.ResponseHandler {

    EditText edtFirstName, edtLastName, edtEmail, edtPasscode;
    private Button btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        edtFirstName = (EditText) findViewById(R.id.firstName);
        edtLastName = (EditText) findViewById(R.id.lastName);
        edtEmail = (EditText) findViewById(R.id.userEmail);
        edtPasscode = (EditText) findViewById(R.id.userPasscode);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        signUp();
    }

    /**
     * Checks run in a fixed order, and the first failure stops the sign-up with an error on that
     * field, so one tap reports one problem. Connectivity is checked first. Values are trimmed, so
     * a field holding only spaces counts as empty.
     */
    private void signUp() {
        String firstName = edtFirstName.getText().toString().trim();
        String lastName = edtLastName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String passcode = edtPasscode.getText().toString().trim();

        if (!Utils.isOnline(SignUpActivity.this)) {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(firstName)) {
            edtFirstName.setError("Enter first name");
            edtFirstName.requestFocus();
            return;
        } else if (TextUtils.isEmpty(lastName)) {
            edtLastName.setError("Enter last name");
            edtLastName.requestFocus();
            return;
        } else if (email.isEmpty()) {
            edtEmail.setError("Email is required");
            return;
        } else if (!LoginActivity.isValidEmail(email)) {
            edtEmail.setError("Enter valid email");
            return;
        } else if (TextUtils.isEmpty(passcode)) {
            edtPasscode.setError("Enter passcode");
            edtPasscode.requestFocus();
            return;
        }

        // The passcode goes to the server under the key password. These are the same keys the
        // tests post to signup themselves.
        Map<String, String> param = new HashMap<>();
        param.put("first_name", firstName);
        param.put("last_name", lastName);
        param.put("email", email);
        param.put("password", passcode);

        CommonApiCall commonApiCall = new CommonApiCall(SignUpActivity.this, "https://api.example/appapi/signup", param, "Signup");
        commonApiCall.Call();
    }

    @Override
    public void onResponse(String response, String callFrom) throws JSONException {
        Log.d("signup", "Signup Response : " + response);
        // The reply must be JSON with an integer success field. If that field is missing or not a
        // number, getInt throws JSONException, which this method passes on to its caller.
        JSONObject job = new JSONObject(response);
        if (job.getInt("success") == 1) {
            Toast.makeText(SignUpActivity.this, "Signed up successfully, please login", Toast.LENGTH_LONG).show();
            // Finishing returns to the screen that opened sign-up, where the user can now log in.
            finish();
        } else {
            Toast.makeText(SignUpActivity.this, job.getString("message"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error, String callFrom) {
        Log.d("signup", "Signup Response : " + error.getMessage());
        Toast.makeText(SignUpActivity.this, error.getMessage() + " error occured", Toast.LENGTH_LONG).show();
    }
}
