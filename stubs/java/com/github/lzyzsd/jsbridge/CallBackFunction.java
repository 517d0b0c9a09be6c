// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by any registry): the answer back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
