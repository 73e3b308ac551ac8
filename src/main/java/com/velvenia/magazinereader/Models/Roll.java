/*
 * Model of one roll holding two image file names, one for phones and one for pads. Each getter
 * prefixes API.ROLL_URL, so callers get a full URL.
 */
package com.velvenia.magazinereader.Models;

import com.velvenia.magazinereader.API.API;
import com.google.gson.annotations.SerializedName;

public class Roll {

    @SerializedName("phone")
    private String phone;

    @SerializedName("pad")
    private String pad;

    public String getPhone() {
        return API.ROLL_URL+phone;
    }

    public String getPad() {
        return API.ROLL_URL+pad;
    }
}
