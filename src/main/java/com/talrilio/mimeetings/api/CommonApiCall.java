/*
 * Sends a form-encoded POST through the app's shared Volley queue and hands the outcome back to
 * the calling Activity, which must implement ResponseHandler. The caller's param map becomes the
 * request body, and the stored user id and token are added as headers. Every callback carries
 * serviceType, so one Activity can tell which request answered. Each Call() builds and enqueues a
 * fresh request.
 */
package com.talrilio.mimeetings.api;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilio.mimeetings.AppController;
import com.talrilio.mimeetings.constant.Constant;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CommonApiCall {
    private Activity activity;
    private ResponseHandler responseHandler;
    private String serviceType;
    private String url;
    private Map<String, String> param;
    SharedPrefUtils prefUtils;

    public interface ResponseHandler {
        void onResponse(String response, String serviceType) throws JSONException;
        void onError(VolleyError error, String serviceType);
    }

    public CommonApiCall(Activity activity, String url, Map<String,String> param, String type){
        this.activity = activity;
        // The cast throws ClassCastException at construction if the Activity does not implement
        // ResponseHandler.
        responseHandler = (ResponseHandler)activity;
        this.url  = url;
        this.param = param;
        this.serviceType = type;
        prefUtils = new SharedPrefUtils(activity);
    }

    public void Call(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            responseHandler.onResponse(response, serviceType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSONException thrown by the handler's own parsing is wrapped as a
                            // ParseError and sent to onError, so the handler sees a failed parse
                            // as an error for the same serviceType.
                            responseHandler.onError(new ParseError(e), serviceType);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseHandler.onError(error, serviceType);
                    }
                }){
            @Override
            protected Map<String,String> getParams() {
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built each time Volley asks for them, so the preferences are read at
                // send time rather than at construction.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("USER-ID", prefUtils.get(Constant.user_id));
                headers.put("Client-Service", "mimeeting-client");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Auth", prefUtils.get(Constant.key_token));
                return headers;
            }
        };

        // The initial timeout is 10 000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
