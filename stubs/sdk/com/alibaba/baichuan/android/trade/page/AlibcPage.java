// Stand-in for the Alibaba Baichuan trade SDK, which no registry serves; only the members this app calls.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
    public String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
