package com.jaldaza.utils.model;

import com.google.gson.annotations.SerializedName;

// The location look-up's answer (GET /json).
public final class LocationResponse {
    public String country;
    public String timezone;
    @SerializedName("query")
    public String ip;
}
