/*
 * Gson model of one page of a paged magazine list. It holds the magazines under data and the URL
 * of the following page under next_page_url. That URL is null when the JSON has none.
 */
package com.velvenia.magazinereader.Models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class MagazineResponse {

    @SerializedName("data")
    private Magazine[] magazines;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    public Magazine[] getMagazines() {
        return magazines;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public static MagazineResponse fromJSON(String response)
    {
        return new GsonBuilder().create().fromJson(response,MagazineResponse.class);
    }
}
