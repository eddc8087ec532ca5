package com.android.volley;

import android.content.Intent;

/**
 * Error indicating that there was an authentication failure.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    /* When set, the message asks the user for credentials. */
    private Intent resolutionIntent;

    public AuthFailureError() { }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    @Override
    public String getMessage() {
        // Only the resolution intent changes the message; when it is null the message falls back
        // to whatever the superclass holds.
        if (resolutionIntent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
