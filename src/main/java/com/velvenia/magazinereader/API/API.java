/*
 * Wraps the magazine server's endpoints as static Volley calls that return at once and report
 * their outcome only through an ApiResponse callback. Each method builds its URL from BASE_URL,
 * queues the request through MagazineReader's addToRequestQueue, and turns the reply into a model
 * with that model's Gson factory. The callback gets true with the parsed object, or false with
 * null and either "Invalid Response Data" when parsing throws or the text from getError when
 * Volley reports a failure. COVER_URL is public so Magazine.getCoverPhoto can prefix it to cover
 * file names.
 */
package com.velvenia.magazinereader.API;

import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.velvenia.magazinereader.Models.Category;
import com.velvenia.magazinereader.Models.MagazineResponse;
import com.velvenia.magazinereader.Models.RollResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API {

    /**
     * Endpoint names are appended directly to this value, so it must keep its trailing slash.
     */
    private static String BASE_URL="http://magazine-api.example/api/";
    public static String COVER_URL="http://magazine-api.example/images/magazines/cover_photos/";
    public static String ROLL_URL="http://magazine-api.example/images/rolls/";



    /**
     * A GET with no body whose reply is a top-level JSON array.
     */
    public static void getCategories(final ApiResponse<Category[]> apiResponse)
    {
        String url=BASE_URL+"getAllCategories";
        CustomJsonArrayRequest customJsonArrayRequest=new CustomJsonArrayRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // The parsed array is turned back into text and parsed again by Gson,
                            // so any exception while mapping fields is reported as a failed call,
                            // not thrown to the caller.
                            Category[] categories=Category.fromJSONArray(response.toString());
                            apiResponse.onResponse(true,"Successfull",categories);
                        }
                        catch (Exception e)
                        {
                            apiResponse.onResponse(false,"Invalid Response Data",null);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        apiResponse.onResponse(false,getError(error),null);

                    }
                });


        Log.i("Values Are: ",customJsonArrayRequest.toString());
        MagazineReader.getInstance().addToRequestQueue(customJsonArrayRequest);
    }

    /**
     * The page number travels in the query string and the category name in the POST body. For
     * example, name "Sports" and page 2 send a body of {"name":"Sports"} to
     * getMagazineByCategory?page=2. CategoryMagazine passes currentPage + 1, so its first request
     * asks for page 1.
     */
    public static void getByCategory(String name,int page,final ApiResponse<MagazineResponse> apiResponse)
    {
        String url=BASE_URL+"getMagazineByCategory?page="+page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);

            Log.i("Values Are: ",jsonObject.toString());
        } catch (JSONException e) {

        }

        VolleyJsonRequest jsonRequest=new VolleyJsonRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            MagazineResponse magazineResponse=MagazineResponse.fromJSON(response.toString());
                            apiResponse.onResponse(true,"Successfull",magazineResponse);
                        }
                        catch (Exception e)
                        {
                            apiResponse.onResponse(false,"Invalid Response Data",null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        apiResponse.onResponse(false,getError(error),null);
                    }
                });

        Log.i("Values Are: ",jsonRequest.toString());
        MagazineReader.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Same pattern as getByCategory, with the magazine id in the POST body and the page in the
     * query string.
     */
    public static void getRolls(int id,int page,final ApiResponse<RollResponse> apiResponse)
    {
        String url=BASE_URL+"getRoleByMagazineId?page="+page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);

            Log.i("Values Are: ",jsonObject.toString());
        } catch (JSONException e) {

        }

        VolleyJsonRequest jsonRequest=new VolleyJsonRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            RollResponse rollResponse=RollResponse.fromJSON(response.toString());
                            apiResponse.onResponse(true,"Successfull",rollResponse);
                        }
                        catch (Exception e)
                        {
                            apiResponse.onResponse(false,"Invalid Response Data",null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        apiResponse.onResponse(false,getError(error),null);
                    }
                });

        Log.i("Values Are: ",jsonRequest.toString());
        MagazineReader.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Builds a one-line message as "<kind> <HTTP code> : <text>" from the error's class and any
     * response the server sent.
     */
    private static String getError(VolleyError error)
    {
        String messageStart="";

        // In Volley NoConnectionError is a subclass of NetworkError, so it has to be tested first
        // or every missing connection would be labelled "Network:".
        if(error instanceof NoConnectionError) {
            messageStart="Connection:";
        } else if(error instanceof NetworkError) {
            messageStart="Network:";
        } else if(error instanceof TimeoutError) {
            messageStart="Timeout:";
        } else if(error instanceof ServerError) {
            messageStart="Server:";
        } else {
            messageStart="Unknown";
        }


        // Stays 0 when no HTTP response arrived, as with a timeout.
        int errorCode=0;
        String message="";
        try
        {
            if(error!=null)
            {
                if(error.networkResponse!=null)
                {
                    errorCode=error.networkResponse.statusCode;
                    // The error body is expected to be JSON with a "message" string; a non-JSON
                    // body or a missing key throws and falls through to the catch below.
                    String body = new String(error.networkResponse.data,"UTF-8");
                    JSONObject json = new JSONObject(body);
                    message = json.getString("message");
                }
                else
                {
                    // A null or empty Volley message is replaced by a fixed text so the result
                    // never ends in a blank.
                    message=(error.getMessage() == null || error.getMessage().equals("") ? "Something went wrong!" : error.getMessage());
                }
            }
            else
            {
                message=(error.getMessage().equals("") ? "Error is empty!" : error.getMessage());

            }
        }
        catch (Exception e)
        {
            // errorCode keeps any status already read, so a server reply of 502 with an HTML body
            // yields "Server: 502 : Unknown Error!".
            message="Unknown Error!";
            Crashlytics.logException(e);
        }

        // For example, a ServerError with status 500 and body {"message":"Not found"} gives
        // "Server: 500 : Not found". The "Unknown" label has no colon, so it gives "Unknown 0 :
        // ...".
        return messageStart+" "+errorCode+" : "+message;
    }




}
