// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by any registry): the bridge's WebViewClient
// (BridgeWebView itself adds the page's entry point, so nothing is injected here).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
