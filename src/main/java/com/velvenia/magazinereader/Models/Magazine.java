/*
 * Gson model for one magazine entry from the server. The cover field keeps the bare file name and
 * getCoverPhoto prefixes API.COVER_URL to give a loadable address. The roll count stays a String,
 * and the adapters pass it to Integer.parseInt when opening a magazine.
 */
package com.velvenia.magazinereader.Models;

import com.velvenia.magazinereader.API.API;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class Magazine {

    @SerializedName("cover_photo")
    private String coverPhoto;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("no_of_rolls")
    private String noOfRolls;


    public Magazine(String coverPhoto, int id, String name, String noOfRolls) {
        this.coverPhoto = coverPhoto;
        this.id = id;
        this.name = name;
        this.noOfRolls = noOfRolls;
    }

    /**
     * The setter stores the raw value and the getter adds the prefix, so passing the getter's
     * result back to setCoverPhoto would repeat the prefix.
     */
    public String getCoverPhoto() {
        return API.COVER_URL+coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoOfRolls() {
        return noOfRolls;
    }

    public void setNoOfRolls(String noOfRolls) {
        this.noOfRolls = noOfRolls;
    }


    /**
     * Parses a top-level JSON array, creating a new Gson instance on each call.
     */
    public static Magazine[] fromJSONArray(String response)
    {
        return new GsonBuilder().create().fromJson(response,Magazine[].class);
    }
}
