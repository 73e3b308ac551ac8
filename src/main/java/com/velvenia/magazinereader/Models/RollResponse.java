/*
 * Gson model of one page of rolls from API.getRolls: the rolls in data plus the server's
 * next_page_url. fromJSON builds it from the reply text.
 */
package com.velvenia.magazinereader.Models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class RollResponse {

    @SerializedName("data")
    private Roll[] data;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    public Roll[] getData() {
        return data;
    }

    public void setData(Roll[] data) {
        this.data = data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public static RollResponse fromJSON(String response)
    {
        return new GsonBuilder().create().fromJson(response,RollResponse.class);
    }
}
