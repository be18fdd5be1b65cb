/*
 * Holds one code value that Gson fills from a JSON field named code.
 */
package com.zenleno.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chat implements Serializable {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

}
