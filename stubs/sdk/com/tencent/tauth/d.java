// Stand-in for the Tencent QQ open SDK (obfuscated names), which no registry serves; only the members this app calls.
package com.tencent.tauth;

public class d {
    public int code;
    public String message;

    public d(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
