package com.zenleno.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills this from the JSON keys status and data, and data from title and description.
 */
public class Announcement implements Serializable {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
