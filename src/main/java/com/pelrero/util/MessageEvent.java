package com.pelrero.util;

/**
 * Bus event. The home screen reads type, the other screens read code; both start as the given
 * value.
 */
public class MessageEvent {

    public int code;
    public int type;

    public MessageEvent(int code) {
        this.code = code;
        // Both fields are public, so either can be changed after they start equal.
        this.type = code;
    }
}
