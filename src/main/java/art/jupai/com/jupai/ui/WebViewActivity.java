/*
 * Hosts a web page inside a JavaScript-bridge WebView and connects it to native screens. onCreate
 * normalizes the "url" extra, decides on the right-hand publish button, and installs the title,
 * SSL and download handlers. It then copies the stored login cookie into the WebView's cookie
 * store and only after that loads the page. Pages send JSON through the "submitFromWeb" bridge
 * handler; dealWithJsMessage keeps the page's callback in cf, and the share listener answers it
 * once with a status code. The back key and the left button walk the WebView history before
 * closing.
 */
package art.jupai.com.jupai.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.GoodResponseData;
import art.jupai.com.jupai.bean.JsonMessageBean;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseActivity {
    private String url;
    private String name;
    private BridgeWebView webview;
    private static final int ERROR_PAGE = 404;
    /**
     * Holds the activity only through a weak reference, so queued messages cannot keep a finished
     * activity in memory; its pending messages are cleared in onDestroy.
     */
    private final MyHandler mHandler = new MyHandler(this);
    public static final int REFRESH = 1004;
    /**
     * Bridge callback of the most recent web message; the share listener replies to it and then
     * clears it, so a newer message replaces any unanswered one.
     */
    private CallBackFunction cf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewpager);
        // The "url" extra must be present: a null value fails at the contains check below.
        url = getIntent().getStringExtra("url");
        if (!url.contains("http")) {
            url = "http://app.auction.example/" + url;
        }
        // Runs after normalization because initMenu matches against the full address.
        initMenu();
        LogUtil.showLog("WebViewActivity get url is "+url);
        webview = (BridgeWebView) findViewById(R.id.webview);

        webview.getSettings().setJavaScriptEnabled(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    setMyTitle(title);
                }
            }
        };

        // 设置setWebChromeClient对象
        webview.setWebChromeClient(wvcc);
        // Extends the bridge's client rather than a plain WebViewClient so the JavaScript bridge
        // keeps working; only SSL errors are overridden.
        webview.setWebViewClient(new BridgeWebViewClient(webview) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载页面
            }
        });
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https downloads are passed to another app through an ACTION_VIEW
                // intent; any other scheme is dropped silently.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    //交给系统处理下载链接
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }

        });
        //在非javascript执行的环境下调用loadurl 必须将cookie同步到webview中才可以访问到资源
        synCookies(this, url);
        // Loaded after synCookies so the first request already carries the session cookie.
        webview.loadUrl(url);

        // Every web message is JSON, parsed into JsonMessageBean by Gson and dispatched on its
        // jump field.
        webview.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.showLog("handler = submitFromWeb, data from web = " + data);

                JsonMessageBean jmb = new Gson().fromJson(data, JsonMessageBean.class);

                dealWithJsMessage(jmb,function);
            }

        });

        // The close button leaves the page at once, while the left button below goes back through
        // web history first.
        setWebCloseButtonVisible(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackEvent();
            }
        });

    }

    /**
     * 是否显示右上角按钮
     */
    private void initMenu() {
        // Substring match on the full URL, so a query string or fragment after manage.html still
        // shows the publish button.
        if (url.contains("http://app.auction.example/html/manage.html")) {//如果是我要拍卖页面，显示发布按钮
            setRightButtonImage(R.drawable.sb_fabu);
            setRightButtonLisenter(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openActivity(UploadPaipinActivity.class);
                }
            });
        }
    }
    /**
     * 必须将cookie加入到WebView中，所有的网络请求才会携带特定信息
     * 同步一下cookie
     *
     * @param context
     * @param url
     */
    public static void synCookies(Context context, String url) {
        // Clears existing cookies first and then writes the app's stored cookie for the given url;
        // createInstance is needed before CookieSyncManager is used on older versions.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Lollipop and later use the newer remove methods with no callback; older versions use the
        // deprecated ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        }
        String cookies = SpUtil.getInstance().getString("cookie");
        //下面主要是拼接域名路径，很重要
        cookies += "domain=" +"app.auction.example" + ";path=/";
        LogUtil.showLog("my web cookies is "+cookies);
        cookieManager.setCookie(url, cookies);
        // Persists the new cookie: flush on Lollipop and later, CookieSyncManager.sync on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(MyApplication.getApplication());
            CookieSyncManager.getInstance().sync();
        }
    }
    private void dealWithJsMessage(JsonMessageBean jmb, CallBackFunction function) {
        // Stored before dispatch so the share listener in case 3 can answer the page later; the
        // other cases never reply through it.
        cf = function;
        switch (jmb.getJump()) {
            case 0://消息
                // The own-account check needs a login; a logged-out user always gets the chat
                // screen.
                if (Utils.isLogined()&&Utils.getUser().getU_id().equals(jmb.getG_salesid())) {
                    showToast("该用户为您自己");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ChatActivity.class);
                    intent.putExtra("friend_id", "" + jmb.getG_salesid());
                    intent.putExtra("friend_name", "聊天");
                    startActivity(intent);
                }
                break;
            case 1://编辑
                // Fetches the goods detail by id; on error_code 0 the parsed GoodResponseData goes
                // to the upload screen for editing, otherwise the server's error_msg is shown.
                NetUtil netUtil = new NetUtil(this, "mall/goods/item/detail");
                netUtil.setParams("id", jmb.getId());
                netUtil.postRequest("正在请求商品数据...", new RequestStringListener() {
                    @Override
                    public void onComplete(String result) {
                        if (JSONUtil.isSuccess(result)) {
                            GoodResponseData grd = new Gson().fromJson(JSONUtil.getData(result), GoodResponseData.class);  // json -> object
                            Intent intent = new Intent();
                            intent.putExtra("grd", grd);
                            intent.setClass(WebViewActivity.this, UploadPaipinActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(JSONUtil.getMessage(result));
                        }
                    }
                });
                break;
            case 2://直接打开界面，page为需要打开的activity名字
                // The page field is a simple class name under the ui package, e.g.
                // "UploadPaipinActivity" opens art.jupai.com.jupai.ui.UploadPaipinActivity; an
                // unknown name throws inside the try and nothing opens.
                String actPrex = "art.jupai.com.jupai.ui.";
                try {
                    Class<?> activityClass = Class.forName(actPrex+jmb.getPage());
                    if (activityClass != null) {
                        Intent jumpIntent = new Intent(this, activityClass);
                        startActivity(jumpIntent);
                    }
                } catch (Exception e) {
                    //ignore
                }

                break;
            case 3://分享 包含以下参数，　share_url, share_images, share_content, share_title,
                // Builds a web share card from the message's share fields and opens the Umeng
                // panel with QQ, QZone, WeChat and WeChat Moments; the outcome reaches
                // umShareListener.
                UMImage thumb = new UMImage(this, jmb.getShare_images());//分享的图标
                UMWeb web = new UMWeb(jmb.getShare_url());//分享链接
                web.setTitle(jmb.getShare_title());
                web.setThumb(thumb);
                web.setDescription(jmb.getShare_content());
                new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
                break;
            // Unknown jump values are ignored and the page callback is not answered.
            default:
                break;
        }
    }

    /**
     * A null argument reloads the activity's original address; MyHandler calls this with null.
     */
    private void loadUrl(String pageUrl){
        if(pageUrl == null){
            webview.loadUrl(url);
        }else{
            webview.loadUrl(pageUrl);
        }
    }

    private void doBackEvent() {
        // Steps back one page of web history when possible; on the first page the activity closes.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is always consumed here so it navigates web history instead of closing the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackEvent();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none is handled after the activity is destroyed.
        mHandler.removeMessages(REFRESH);
        mHandler.removeMessages(ERROR_PAGE);
    }

    private static class MyHandler extends Handler {

        private final WeakReference<WebViewActivity> mActivity;

        public MyHandler(WebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected the message is dropped; only REFRESH has
            // an action, other what values do nothing.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case REFRESH:
                        mActivity.get().loadUrl(null);
                        break;
                }
            }
        }
    }
    /**
     * Reports the share outcome to the page through cf ("0" success, "1" error, "2" cancel), then
     * clears cf so each page request gets at most one reply; a toast is shown in every case.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.showLog("platform"+platform);
            if (cf != null) {
                cf.onCallBack("0");
                cf = null;
            }
            Toast.makeText(WebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (cf != null) {
                cf.onCallBack("1");
                cf = null;
            }
            Toast.makeText(WebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                LogUtil.showLog("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (cf != null) {
                cf.onCallBack("2");
                cf = null;
            }
            Toast.makeText(WebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Umeng share SDK can complete shares that return from the target
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPageTitle() {
        // Placeholder title shown until the page reports its own in onReceivedTitle.
        setMyTitle("标题加载中");

    }
}
