/*
 * Gson model of one category with its name and total_magazines fields. The total is kept as the
 * string received. fromJSONArray turns a whole JSON array response into an array of these.
 */
package com.velvenia.magazinereader.Models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("name")
    private String name;

    @SerializedName("total_magazines")
    private String totalMgazines;

    public String getName() {
        return name;
    }

    public String getTotalMgazines() {
        return totalMgazines;
    }

    public static Category[] fromJSONArray(String response)
    {
        return new GsonBuilder().create().fromJson(response,Category[].class);
    }
}
