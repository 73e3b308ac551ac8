/*
 * A Volley request whose response is parsed as a JSON array and handed to the listener. It adds
 * nothing to JsonArrayRequest and passes every constructor argument straight through.
 */
package com.velvenia.magazinereader.API;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class CustomJsonArrayRequest extends JsonArrayRequest {

    public CustomJsonArrayRequest(int method, String url, JSONArray jsonRequest,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
