/*
 * Keeps the app's single Application instance and one request queue that every screen shares
 * through addToRequestQueue. The queue is built on first use. Each request's URL passes through a
 * rewriter that reads the SERVER_SETTING system property at send time, so setting or changing it
 * redirects later /appapi/ requests without rebuilding the queue.
 */
package com.talrilio.mimeetings;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    // the one setting that names the app's server: when it is set, every …/appapi/… request goes there
    public static final String SERVER_SETTING = "appapi.server";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String server = System.getProperty(SERVER_SETTING);
                    // The pattern replaces the scheme, the host and the /appapi/ right after the
                    // host with the setting plus /appapi/, and keeps the rest of the path. A URL
                    // of any other shape, or any URL while the setting is unset, goes out
                    // unchanged.
                    return server == null ? originalUrl : originalUrl.replaceFirst("^https?://[^/]+/appapi/", server + "/appapi/");
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
