/*
 * Exception that carries the NetworkResponse behind a failure, when there is one, plus a timing
 * value. Only the NetworkResponse constructor sets networkResponse; the other constructors leave
 * it null.
 */
package com.android.volley;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;
    /**
     * Stays 0 until setNetworkTimeMs is called from within the package.
     */
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /* package */ void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}
