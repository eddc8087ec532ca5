// Stand-in for the Alibaba Baichuan trade SDK, which no registry serves; only the members this app calls.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    private String pid;
    private String subPid;
    private String unionId;

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }
}
