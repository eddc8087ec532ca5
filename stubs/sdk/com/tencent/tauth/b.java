// Stand-in for the Tencent QQ open SDK (obfuscated names), which no registry serves; only the members this app calls.
package com.tencent.tauth;

public interface b {
    void a(Object response);

    void a();

    void a(d error);
}
