// Stand-in for the Sina Weibo share SDK, which no registry serves; only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
