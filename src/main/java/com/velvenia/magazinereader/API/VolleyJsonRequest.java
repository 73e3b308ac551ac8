/*
 * A Volley request that sends an optional JSON object body and parses the response as a JSON
 * object. It passes every constructor argument unchanged to JsonObjectRequest.
 */
package com.velvenia.magazinereader.API;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class VolleyJsonRequest extends JsonObjectRequest {

    public VolleyJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
