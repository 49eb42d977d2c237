package com.talrilio.mimeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Tests of Facebook and Google login through the server.
 */
public class SocialLoginTest extends AppTest {

    /** The Graph API can't be reached here: its requests are kept in this list, and the test answers them. */
    final List<Runnable> background = new ArrayList<>();

    /** Taps the Facebook button and answers Facebook's screen with a token; returns the profile request the app then makes. */
    GraphRequest facebookSignIn(String userId) throws Exception {
        // Facebook SDK tasks are kept in the list instead of run, so no Graph request reaches the
        // network.
        FacebookSdk.setExecutor(background::add);
        // a new user: no Facebook token is kept from an earlier login, so the button logs in rather than out
        AccessToken.setCurrentAccessToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.imgFbtn).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());

        // Facebook's screen answers with a token for the request it was given
        Parcelable request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token granting only the email permission, for the given Facebook user id.
        AccessToken token = new AccessToken("fb-access", FacebookSdk.getApplicationId(), userId, Collections.singleton("email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The result Facebook's screen would return is built by reflection from the request it was
        // given.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        // a slow Graph API: no login goes out before the profile is in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The server login waits for the profile, so nothing may have gone out yet.
        assertTrue(sent.isEmpty());
        for (GraphRequest graph : graphRequests(background)) {
            // the SDK asks for its own profile too; the app's request asks for the email
            if ("id,name,email,gender,birthday,picture".equals(graph.getParameters().getString("fields"))) return graph;
        }
        throw new AssertionError("no profile request");
    }

    @Test
    public void facebookLoginLogsInToTheServerWithTheProfileTheGraphAnswers() throws Exception {
        GraphRequest me = facebookSignIn("fb-user-7");
        // Answers the profile request with an id, name and email.
        me.getCallback().onCompleted(new GraphResponse(me, null, "", new JSONObject()
                .put("id", "fb-user-7").put("name", "Fay").put("email", "fay@mail.example").put("picture", "{}")));
        // Exactly one request went out, the login.
        assertEquals("[login]", sent.toString());
        opened(BottonNavActivity.class);
        assertEquals("fLogin", new SharedPrefUtils(app).get("user_type"));
        // the server made the account with the profile's email: a Google login with it finds the same account
        assertEquals(post("gmail_temp", null, "email", "fay@mail.example", "id_token", "t").getJSONObject("data").getInt("id"),
                Integer.parseInt(new SharedPrefUtils(app).get("user_id")));
    }

    @Test
    public void facebookLoginStillLogsInWhenTheProfileRequestFails() throws Exception {
        GraphRequest me = facebookSignIn("fb-user-8");
        // an error answer hands the callback no profile
        me.getCallback().onCompleted(new GraphResponse(me, null, new FacebookRequestError(500, "OAuthException", "Server error")));
        assertEquals("[login]", sent.toString());
        opened(BottonNavActivity.class);
        assertEquals("fLogin", new SharedPrefUtils(app).get("user_type"));
        // the server made the account with the empty email the login sent
        assertEquals("", post("login", null, "social_media_status", "2", "user_id", "fb-user-8", "access_token", "fb-access")
                .getJSONObject("data").getString("email"));
    }

    /** The Graph requests among the Facebook SDK's background tasks (each an AsyncTask's future). */
    static List<GraphRequest> graphRequests(List<Runnable> background) throws Exception {
        // Each background task is a future holding the Graph task in one of its fields, found by
        // its type.
        List<GraphRequest> found = new ArrayList<>();
        Method requests = GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
        requests.setAccessible(true);
        for (Runnable future : background) {
            for (Field outer : future.getClass().getDeclaredFields()) {
                outer.setAccessible(true);
                if (outer.get(future) instanceof GraphRequestAsyncTask) {
                    // The requests of each task come as a batch, which is a list of requests.
                    found.addAll((GraphRequestBatch) requests.invoke(outer.get(future)));
                }
            }
        }
        return found;
    }

    /** Taps the Google button and answers the sign-in with an account that has this id token. */
    void googleSignIn(LoginActivity login, String idToken) throws Exception {
        login.findViewById(R.id.imgGmail).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // Started under RC_SIGN_IN, the code the login screen reads the Google result by.
        assertEquals(LoginActivity.RC_SIGN_IN, picker.requestCode);
        // The sign-in intent must resolve to an activity here.
        assertNotNull(app.getPackageManager().resolveActivity(picker.intent, 0));

        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"tokenId\":\"" + idToken + "\",\"email\":\"gina@gmail.example\","
                + "\"displayName\":\"Gina\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[]}");
        // The account and status go under the extras the sign-in result is read from.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    @Test
    public void googleLoginCallsGmailTempAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a login that the server refuses is told, and leaves the user logged out
        googleSignIn(login, "");
        waitForToast("Missing email or id_token");
        assertNotEquals("loggedIn", new SharedPrefUtils(app).get(Constant.log_status));

        googleSignIn(login, "g-id-token");
        opened(BottonNavActivity.class);
        // Both attempts call gmail_temp; the first entry is the refused one.
        assertEquals("gmail_temp", sent.get(0));
        assertEquals("gLogin", new SharedPrefUtils(app).get("user_type"));
        // A Google login keeps the account's email as the Google email.
        assertEquals("gina@gmail.example", new SharedPrefUtils(app).get("key_emailg"));
    }
}
