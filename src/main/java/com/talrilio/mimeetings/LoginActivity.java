/*
 * Sign-in screen with three routes to the same backend login: email and passcode, Facebook, and
 * Google. Each route collects credentials, builds a form map and sends it through CommonApiCall
 * with a tag ("Login", "Login_fb" or "Login_gmail"). onResponse uses that tag to choose how to
 * parse the JSON reply. A successful reply stores the user id, password, auth token, login status
 * and a user_type in SharedPrefUtils, then opens BottonNavActivity. Facebook and Google results
 * both arrive through onActivityResult, and text watchers re-run field validation on every edit.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.utils.SharedPrefUtils;
import com.talrilio.mimeetings.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CommonApiCall.ResponseHandler,FacebookCallback<LoginResult>, GoogleApiClient.OnConnectionFailedListener {

    private TextView txtSignUp;
    private Button btnLogin;
    EditText edtEmail,edtPasscode;
    SignInButton googleSignInButton;
    SharedPrefUtils sharedPrefUtils;
    private ImageView img_fb,img_gmail;

    LoginButton loginButton;
    CallbackManager callbackManager;
    /**
     * Filled by the Facebook Graph callback and passed to callApi. Because it starts as "", a
     * profile without an email sends an empty string rather than null.
     */
    String email="";
    /**
     * Facebook user id from the Graph response. It is overwritten only when the "id" key parses.
     */
    String id="";

    GoogleApiClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent. onActivityResult compares against it to tell the
     * Google result apart from other results.
     */
    public static final int RC_SIGN_IN = 1;
    private static final String TAG = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Logs a Base64 SHA-1 digest of each signing certificate under the "KeyHash:" tag. "SHA"
        // resolves to SHA-1 in standard Java providers. If the package or algorithm is not found,
        // startup continues without the log.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.talrilio.mimeetings",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        btnLogin = (Button)findViewById(R.id.btnLogin);
        txtSignUp = (TextView)findViewById(R.id.SignUp);
        edtEmail = (EditText)findViewById(R.id.userEmail);
        edtPasscode = (EditText)findViewById(R.id.userPasscode);
        img_fb = (ImageView)findViewById(R.id.imgFbtn);
        img_gmail = (ImageView)findViewById(R.id.imgGmail);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        googleSignInButton = (SignInButton) findViewById(R.id.sign_in_button);

        img_fb.setOnClickListener(this);
        img_gmail.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        sharedPrefUtils = new SharedPrefUtils(LoginActivity.this);

        // Each watcher keeps its own EditText so afterTextChanged can tell which field changed.
        // Errors therefore appear while typing, not only on submit.
        edtEmail.addTextChangedListener(new MyTextWatcher(edtEmail));
        edtPasscode.addTextChangedListener(new MyTextWatcher(edtPasscode));

        // The SDK must be initialized before CallbackManager is created and before the LoginButton
        // callback is registered a few lines below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();

        SpannableString content = new SpannableString("Sign Up");
        // Underlines the whole "Sign Up" label by spanning from 0 to its length of 7.
        content.setSpan(new UnderlineSpan(), 0, "Sign Up".length(), 0);
        txtSignUp.setText(content);

        txtSignUp.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // Sets the permissions Facebook will ask for. The email permission is what lets the Graph
        // request in onSuccess return an "email" field.
        loginButton.setReadPermissions(Arrays.asList("public_profile","email", "user_birthday", "user_friends"));

        // Routes the Facebook login result to this activity's onSuccess, onCancel and onError. The
        // CallbackManager only dispatches when onActivityResult forwards results to it.
        loginButton.registerCallback(callbackManager, this);

        // Requests both a server auth code and an ID token for the client id held in the string
        // resources. The ID token is later sent to the backend in handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PROFILE))
                .requestScopes(new Scope(Scopes.EMAIL))
                .requestServerAuthCode(getString(R.string.Client_id))
                .requestIdToken(getString(R.string.Client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        mGoogleSignInClient=new GoogleApiClient.Builder(this)
                .enableAutoManage(this,this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each view registered with this listener in onCreate
        // is matched against these cases.
        switch (v.getId()) {
            case R.id.SignUp:
                Intent signup = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(signup);
                break;
            case R.id.btnLogin:
                applogin();
                break;
            case R.id.imgFbtn:
                // The visible Facebook image acts as a proxy for the LoginButton. The button
                // starts the Facebook flow, and the result comes back through onActivityResult to
                // the registered callback.
                loginButton.performClick();
                break;
            case R.id.imgGmail:
                googleSignInButton.performClick();
                // Starts the Google account picker. Its result returns to onActivityResult with
                // request code RC_SIGN_IN.
                signIn();
                break;
        }
    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleSignInClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Performs the email-and-passcode login. Checks run in order (connectivity, then email, then
     * passcode), and only the first failure is reported before returning.
     */
    public void applogin() {
        String email = edtEmail.getText().toString().trim();

        String passcode = edtPasscode.getText().toString().trim();

        // Checking connectivity first means an offline user sees only the toast, even if the
        // fields are also invalid.
        if(!Utils.isOnline(LoginActivity.this)){
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
            return;
        }else if(!validateEmail()){
            return;
        }else if(TextUtils.isEmpty(passcode)){
            edtPasscode.setError("Enter passcode");
            edtPasscode.requestFocus();
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("password", passcode);
        // Marks the request as an app login with status "3"; the Facebook path sends "2" and the
        // Google path sends "1".
        param.put("social_media_status", "3");
        param.put("mid", "NTMxMWJmZA");

        // Tag "Login" matches neither social tag, so its reply is handled by the final else branch
        // of onResponse.
        CommonApiCall commonApiCall = new CommonApiCall(LoginActivity.this, "https://api.example/appapi/login", param, "Login");
        commonApiCall.Call();
    }

    private boolean validateEmail() {
        if (edtEmail.getText().toString().trim().isEmpty()) {
            edtEmail.setError("Email is required");
            return false;
        } else if (!isValidEmail(edtEmail.getText().toString().trim())) {
            edtEmail.setError("Enter valid email");
            return false;
        } else {
            return true;
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty is true for null or length 0, so either returns false before the regex
        // is run.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Called after a successful Facebook login. Fetches profile fields with the access token
     * asynchronously, then logs in to the backend from inside the callback.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    try {
                        // optString returns "" when email is absent, because the user may not
                        // share it. getString on the next keys throws if a key is missing, which
                        // skips the remaining saves.
                        email = jsonObject.optString("email");
                        String name = jsonObject.getString("name");
                        id = jsonObject.getString("id");
                        String picture = jsonObject.getString("picture");

                        Log.d("email",email+" email");
                        Log.d("name",name+" name");
                        Log.d("id",id+" id");
                        Log.d("picture",picture+" picture");

                        // The stored picture URL is built from the id, not from the "picture"
                        // field of the response. For example, id 42 gives the Graph path
                        // 42/picture?type=large.
                        String profilePic = "https://graph.facebook.com/" + id + "/picture?type=large";

                        sharedPrefUtils.save("key_profile",profilePic);
                        sharedPrefUtils.save("first_name",name);
                        sharedPrefUtils.save("last_name","");
                        sharedPrefUtils.save("email",email);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // log in once the graph request has filled in the email
                callApi("2", loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(), "NTMxMWJmZA", "", email);
            }
        });
        Bundle parameters = new Bundle();
        // The fields parameter limits which profile keys the Graph response contains; the callback
        // reads email, name, id and picture from them.
        parameters.putString("fields", "id,name,email,gender,birthday,picture");
        request.setParameters(parameters);
        request.executeAsync();


    }
    /**
     * Sends the Facebook login to the backend with social_media_status 2, the access token, the
     * Facebook user id and the email, tagged "Login_fb".
     */
    private void callApi(String social_media_status,String acc_token, String user_id, String mid, String password,String email){
        Log.d("msg","successfully logged in");
        Log.d("email",email);
        Log.d("social media status",social_media_status);
        Log.d("user_id",user_id);
        Log.d("password","1234");
        Log.d("mid",mid);

        Map<String, String> param = new HashMap<>();
        param.put("social_media_status", "2");
        param.put("access_token", acc_token);
        param.put("user_id", user_id);
        param.put("password", "");
        param.put("mid", "NTMxMWJmZA");
        param.put("email", email);

        CommonApiCall commonApiCall = new CommonApiCall(LoginActivity.this,  "https://api.example/appapi/login", param, "Login_fb");
        commonApiCall.Call();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        // Failures in the Facebook login are only logged; the user gets no toast.
        Log.d("facebook error",error.toString()+"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to the CallbackManager first lets the Facebook SDK handle its own result and
        // call onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google sign-in intent uses RC_SIGN_IN; other request codes do nothing more
        // here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Saves the Google profile to preferences, then sends the email and ID token to the backend
     * with social_media_status 1, tagged "Login_gmail".
     */
    private void handleSignInResult(GoogleSignInResult result) {

        GoogleSignInAccount acct = result.getSignInAccount();
        // A null account means sign-in failed or was cancelled. Returning here leaves preferences
        // untouched and sends no request.
        if (acct == null) {
            return;
        }

        sharedPrefUtils.save("first_name",acct.getDisplayName());
        sharedPrefUtils.save("last_name","");
        sharedPrefUtils.save("email",acct.getEmail());
        sharedPrefUtils.save("key_emailg",acct.getEmail());
        // String.valueOf turns a null photo Uri into the text "null", so the key is always
        // written.
        sharedPrefUtils.save("key_profile", String.valueOf(acct.getPhotoUrl()));

        updateUI(acct);
        Log.d("email ", email+"");

        Map<String, String> param = new HashMap<>();
        param.put("email", acct.getEmail());
        param.put("social_media_status", "1");
        param.put("id_token", acct.getIdToken());

        CommonApiCall commonApiCall = new CommonApiCall(LoginActivity.this, "https://api.example/appapi/gmail_temp", param, "Login_gmail");
        commonApiCall.Call();


    }
    @Override
    protected void onStart() {
        super.onStart();
        // Returns null when no Google account is signed in on this device.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        updateUI(account);
    }

    private void updateUI(GoogleSignInAccount account) {
        final GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        // new Handler() binds to the current thread's looper. Both callers of updateUI run on the
        // main thread, so the runnable runs there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                GoogleSignInAccount delayedAccount = acct;
            }
        }, 3000);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Re-validates a single field after each edit, using the view given at construction to pick
     * which check to run.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.userEmail:
                    validateEmail();
                    break;
                case R.id.userPasscode:
                   // Checks the untrimmed text, so "   " counts as non-empty here, although
                   // applogin rejects it after trimming.
                   if(TextUtils.isEmpty(edtPasscode.getText().toString())){
                       edtPasscode.setError("Enter passcode");
                       edtPasscode.requestFocus();
                   }
                    break;
            }
        }
    }

    @Override
    public void onResponse(String response, String callFrom) throws JSONException {
        if(callFrom.equalsIgnoreCase("Login_fb")) {
            Log.d("FbTag", "fb Login Response received");
            JSONObject job = new JSONObject(response);
            // getInt throws unless both "status" and "success" exist and are numeric, so a reply
            // without them ends handling here.
            int status_code = job.getInt("status");
            int status = job.getInt("success");
            String msg = job.getString("message");
            if (status == 1) {
                JSONObject data = job.getJSONObject("data");
                int id = data.getInt("id");
                String fName = data.getString("first_name");
                String lName = data.getString("last_name");
                String useremail = data.getString("email");
                String smFmame = data.getString("sm_first_name");
                // optInt defaults to 0, so a missing sm_status is the one data field here that
                // does not throw.
                int sm_status = data.optInt("sm_status",0);
                String password = data.getString("password");
                String token = data.getString("token");
                String image = data.getString("image");
                String ip = data.getString("login_ip");
                String loginTime = data.getString("login_time");
                String MID = data.getString("MID");
                String date_added = data.getString("date_added");
                int user_status = data.getInt("status");
                int statusDelete = data.getInt("status_delete");
                String user_notes = data.getString("user_notes");
                String title = data.getString("notes_title");

                // The saved auth token comes from the top-level "token" key, not from the "token"
                // inside data.
                String token_get = job.getString("token");
                Log.d("id", "" + id);


                sharedPrefUtils.save("user_id", String.valueOf(id));
                sharedPrefUtils.save("password", password);

                sharedPrefUtils.save(Constant.log_status,"loggedIn");
                sharedPrefUtils.save("auth_token",token_get);
                sharedPrefUtils.save("user_type","fLogin");
                Intent in = new Intent(LoginActivity.this, BottonNavActivity.class);
                startActivity(in);

            } else {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }
        else if (callFrom.equalsIgnoreCase("Login_gmail")){
            Log.d("GmailTAG", "Gmail Login Response received");

            // In this branch alone, a null response is shown as a toast and not parsed; the other
            // branches pass it straight to JSONObject.
            if(response==null) Toast.makeText(LoginActivity.this,"response is null",Toast.LENGTH_LONG).show();
            else {
                JSONObject job = new JSONObject(response);

                int status = job.getInt("success");

                if (status == 1) {
                    JSONObject data = job.getJSONObject("data");
                    int id = data.getInt("id");
                    String password = data.getString("password");
                    // Only id, password and the top-level token are required from a Google login
                    // reply; the profile was already saved from the Google account.
                    String token = job.getString("token");

                    Log.d("id", "" + id);


                    sharedPrefUtils.save("user_id", String.valueOf(id));
                    sharedPrefUtils.save("password", password);

                    sharedPrefUtils.save(Constant.log_status,"loggedIn");
                    sharedPrefUtils.save("auth_token", token);
                    sharedPrefUtils.save(Constant.log_status,"loggedIn");
                    sharedPrefUtils.save("user_type","gLogin");
                    Intent in = new Intent(LoginActivity.this, BottonNavActivity.class);
                    startActivity(in);

                } else {
                    // Shows the server's own message, which must be present or getString throws.
                    Toast.makeText(LoginActivity.this, job.getString("message"), Toast.LENGTH_LONG).show();
                }
            }

        }
        else{
            JSONObject job = new JSONObject(response);
            Log.d("login", "Login Response from app received");
            int status_code = job.getInt("status");
            int status = job.getInt("success");
            String msg = job.getString("message");
            if (status == 1) {
                // App login needs all the keys read below; a missing one throws before anything is
                // saved.
                JSONObject data = job.getJSONObject("data");
                int id = data.getInt("id");
                String fName = data.getString("first_name");
                String lName = data.getString("last_name");
                String useremail = data.getString("email");
                String smFmame = data.getString("sm_first_name");
                int sm_status = data.optInt("sm_status",0);
                String password = data.getString("password");
                String image = data.getString("image");
                String ip = data.getString("login_ip");
                String loginTime = data.getString("login_time");
                String MID = data.getString("MID");
                String date_added = data.getString("date_added");
                int user_status = data.getInt("status");
                int statusDelete = data.getInt("status_delete");

                String token_get = job.getString("token");

                Log.d("id", "" + id);
                Log.d("keyProfile", image+"ppppp");


                sharedPrefUtils.save("user_id", String.valueOf(id));
                sharedPrefUtils.save("first_name",fName);
                sharedPrefUtils.save("last_name",lName);
                sharedPrefUtils.save("password", password);
                sharedPrefUtils.save("email",useremail);
                // Stores the literal text "null" as the profile key for app logins, which have no
                // social profile picture.
                sharedPrefUtils.save("key_profile","null");

                sharedPrefUtils.save("auth_token",token_get);
                sharedPrefUtils.save(Constant.log_status,"loggedIn");
                // The user_type values "appLogin", "fLogin" and "gLogin" record which of the three
                // routes signed the user in.
                sharedPrefUtils.save("user_type","appLogin");
                Intent in = new Intent(LoginActivity.this, BottonNavActivity.class);
                startActivity(in);

            } else {
                // Shows a fixed message whatever the server's "message" says.
                Toast.makeText(LoginActivity.this,"user name or password is incorrect",Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onError(VolleyError error, String callfrom) {
        // getMessage may be null, and string concatenation then shows "null error occured".
        Log.d("login", "Login Response : " + error.getMessage());
        Toast.makeText(LoginActivity.this,error.getMessage()+" error occured",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
