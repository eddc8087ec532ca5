/*
 * Copies five status fields out of a JSON object with opt lookups, so a missing key leaves a
 * default instead of throwing.
 */
package com.pelrero.model;

import org.json.JSONObject;

public class ApiResponse {

    public boolean success;
    public int code;
    public String message;
    public String data;
    public int total;

    public ApiResponse(JSONObject json) {
        // A null object leaves the fields at false, 0 or null.
        if (json != null) {
            success = json.optBoolean("");
            code = json.optInt("");
            message = json.optString("");
            data = json.optString("");
            total = json.optInt("");
        }
    }



}
