// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by any registry): a page calls
// WebViewJavascriptBridge.send(handlerName, data, callbackId); the registered handler runs on the main thread
// and its answer goes back through WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Unlike JsBridge, whose init also installs its own BridgeWebViewClient, this stub sets no
     * WebViewClient, so pages get WebView's default client unless a caller sets one.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public class Bridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                String msg = "{\"responseId\":" + JSONObject.quote(callbackId)
                                        + ",\"responseData\":" + JSONObject.quote(answer) + "}";
                                evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                                        + JSONObject.quote(msg) + ");", null);
                            }
                        });
                    }
                }
            });
        }
    }
}
