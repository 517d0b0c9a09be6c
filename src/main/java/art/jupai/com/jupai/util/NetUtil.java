/*
 * Sends string parameters and optional files to a server as one multipart POST on a background
 * thread, then delivers the response on the thread that owns this Handler. Callers fill params and
 * files, may set a fail listener, then call postRequest, which checks connectivity, may show a
 * cancelable progress dialog, and starts a worker running postResult. A non-empty body goes to the
 * listener through a Complete runnable that first dismisses the dialog; an empty body or an
 * exception goes to netError instead. Cookies from a successful response are saved through SpUtil
 * and sent back on later requests by getHttpPost.
 */
package art.jupai.com.jupai.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import art.jupai.com.jupai.app.Constant;
import art.jupai.com.jupai.listener.OnNetFailListener;
import art.jupai.com.jupai.listener.RequestStringListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 请求网络工具类
 */

public class NetUtil extends Handler {
    public static final int OPEN_NETWORK = -1;
    /**
     * Worker started by postRequest; dialog cancel and Complete interrupt it, and the worker
     * checks the flag after postResult returns.
     */
    private Thread requestThread;
    private Context context;
    /**
     * At most one dialog per instance: showPd replaces it and Complete cancels it.
     */
    private ProgressDialog pd;
    private String path;
    /**
     * Cleared when a non-empty result arrives, so later failures on this instance reach no
     * listener unless it is set again.
     */
    private OnNetFailListener failListener;
    /**
     * Milliseconds, used as both connect and socket timeout.
     */
    public static final int TIME_OUT = 8000;
    /**
     * Values are stored as trimmed strings; each becomes a multipart field.
     */
    Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Keyed by form field name; a second file under the same key replaces the first.
     */
    Map<String, File> files = new HashMap<String, File>();
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so build this on a
     * thread that has one; all callbacks are posted there.
     */
    public NetUtil(Context context, String path) {
        super();
        this.context = context;
        this.path = Constant.getServer() + path;

    }


    /**
     * The int argument is not used; behaves like the two-argument constructor.
     */
    public NetUtil(Context context, String path,int i) {
        super();
        this.context = context;
        this.path = Constant.getServer() + path;

    }
    /**
     * Uses the given base instead of the configured server.
     */
    public NetUtil(Context context, String http,String path) {
        super();
        this.context = context;
        this.path = http + path;
    }
    /**
     * Only the URL changes; params and files set earlier are kept and sent again.
     */
    public void resetNetUtilPath(String path){
        this.path = Constant.getServer()+path;
    }

    public  void setFile(String key,File file) {
        files.put(key,file);
    }
    /**
     * Null or empty keys and values are dropped, but whitespace is not: setParams(" id ", 5)
     * stores "id"->"5", while a value of " " is stored as "". Returns this for chaining.
     */
    public NetUtil setParams(String key, Object v) {
        if (!isEmpty(key) && !isEmpty(v)) {


            params.put(key.trim(), v.toString().trim());

        }
        return this;
    }

    /**
     * Checks the string form, so an object whose toString is empty also counts as empty;
     * whitespace-only does not.
     */
    public boolean isEmpty(Object str) {
        return str == null || str.toString().length() == 0;
    }

    private void showPd(String msg) {
        // Needs an Activity for the dialog and a non-empty message, so postRequest() with no
        // message shows nothing.
        if ((context instanceof Activity) && msg != null && msg.length() != 0) {

            // Cancels a dialog left from an earlier call so two are never on screen at once.
            if (pd != null) {
                pd.cancel();
                pd = null;
            }

            if (pd == null) {
                pd = new ProgressDialog(context);
            }
            pd.setMessage(msg);
            pd.setCanceledOnTouchOutside(false);
            // Cancelling sets the worker's interrupted flag, so its check after postResult drops
            // the response.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (requestThread != null)
                        requestThread.interrupt();
                }
            });
            pd.setCancelable(true);
            pd.show();
        }
    }

    /**
     * Returns at once; the result arrives later on the Handler's thread.
     */
    public void postRequest(final String msg, final RequestStringListener stringListener) {
        // Offline: the fail listener gets onError, and no dialog or thread is started.
        if (!isNetworkConnect(context)) {
            if (failListener != null)
                failListener.onError();
            return;
        }
        // Requests to this path run without a dialog; Complete skips dismissal for the same path.
        if (!path.contains("recharge/fastorderstatus"))
            showPd(msg);
        Runnable requestRunnable = new Runnable() {
            public void run() {
                try {

                    // Blocks on the network; returns "" on a non-200 status, an exception or a
                    // missing file.
                    final String result = postResult();
                    if (requestThread.isInterrupted()) {
                        showLog("thread is interrupted");
                        return;
                    }
                    if (result != null && !"".equals(result)) {
                        failListener = null;
                        // Complete.run dismisses the dialog first; the listener then gets the raw
                        // body even when the JSON reports failure, and a failure message from the
                        // server is also shown as a toast.
                        post(new Complete() {
                            public void run() {
                                super.run();
                                if (context != null) {
                                    if (stringListener != null) {
                                        LogUtil.showLog("response data is " + result);
                                        stringListener.onComplete(result);
                                    }
                                    if (!JSONUtil.isSuccess(result)) {
                                        String msg = JSONUtil.getMessage(result);
                                        if (msg != null&&!"".equals(msg)) {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                }
                            }
                        });
                    } else
                        netError();
                } catch (Exception ex) {
                    netError();
                    ex.printStackTrace();
                }
            }
        };
        // Each call overwrites requestThread, so the dialog cancel and Complete act on the most
        // recent worker.
        requestThread = new Thread(requestRunnable);
        requestThread.start();

    }

    /**
     * Sends with no dialog and no result listener.
     */
    public void postRequest() {
        postRequest(null, null);
    }

    protected void timeOut(String msg, final RequestStringListener stringListener) {
        // Runs on the worker thread; the runnable is posted to the Handler's Looper, not the one
        // prepared here.
        Looper.prepare();
        post(new Complete() {
            public void run() {
                super.run();
                if (failListener != null)
                    failListener.onTimeOut();
                if (!(context instanceof Activity)) {
                }
            }
        });
    }

    /**
     * Called from the worker; Looper.prepare throws if this thread already has a Looper.
     */
    protected void netError() {
        Looper.prepare();
        post(new Complete() {
            public void run() {
                super.run();
                if (failListener != null)
                    failListener.onError();
                // The toast appears only when a network is still available.
                if (isNetworkConnect(context)) {
                    Toast.makeText(context, "数据请求失败，请稍后重试", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * False when there is no active network or the lookup throws.
     */
    public static boolean isNetworkConnect(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager.getActiveNetworkInfo() != null)
            try {
                return connectManager.getActiveNetworkInfo().isAvailable();
            } catch (Exception e) {
            }
        return false;
    }

    /**
     * Has an empty body, so messages passed here are not written anywhere.
     */
    private void showLog(String text) {
    }

    /**
     * Base for every runnable posted to the Handler; subclasses call super.run first so the dialog
     * is gone before their callbacks run.
     */
    class Complete implements Runnable {

        @Override
        public void run() {
            if (context != null) {
                if (!path.contains("recharge/fastorderstatus")) {
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                }

            }
            requestThread.interrupt();
        }

    }


    /**
     * Set before postRequest; a successful response clears it.
     */
    public void setOnNetFailListener(OnNetFailListener failListener) {
        this.failListener = failListener;
    }

    /**
     * Sizes parts as params plus files. Each param becomes a utf-8 StringPart and a query fragment
     * that is only logged: path "…/a" with {x=1,y=2} logs "…/a?x=1&y=2" in HashMap order, yet the
     * POST goes to path unchanged.
     */
    protected String postResult() {
        int size = (params == null ? 0 : params.size())+(files == null ? 0 : files.size());
        Part[] parts = new Part[size];
        CumtomPostMethod httpPost = null;
        String responseBody = "";
        boolean isFirst=true;
        int i=0;
        StringBuilder builder=new StringBuilder();
        if (params != null)
            for (String key : params.keySet()) {

                // When path already has "?", every fragment starts with "&".
                if(isFirst&&!path.contains("?")){
                    isFirst=false;
                    builder.append("?"+key+"="+params.get(key));
                }else{
                    builder.append("&"+key+"="+params.get(key));
                }
                parts[i++] = new StringPart(
                        key, String.valueOf(params.get(key)), "utf-8");
            }
        LogUtil.showLog("request data is " + path+builder.toString());
        if (files != null){
            for (String key : files.keySet()) {
                LogUtil.showLog("post file "+files.get(key).getAbsolutePath());
                LogUtil.showLog("file size is "+files.get(key).length());
                try {
                    // A missing file makes this constructor throw, so the method returns "" with
                    // no request sent; every file is labelled image/jpeg.
                    FilePart fp = new FilePart(key, files.get(key));
                    fp.setContentType("image/jpeg");
                    parts[i++] = fp;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return responseBody;
                }

            }
        }


        try {
            HttpClient httpClient = getHttpClient();

            // 使用post的方式提交数据
            httpPost =getHttpPost( path);

            httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost
                    .getParams()));

            int statusCode = httpClient.executeMethod(httpPost);
            // 判断返回码
            if (statusCode == HttpStatus.SC_OK) {
                // 如果状态码为200, 获取cookies和返回值
                LogUtil.showLog("statusCode == HttpStatus.SC_OK");
                // The client is new for each call, so its state holds only cookies received during
                // this request.
                Cookie[] cookes = httpClient.getState().getCookies();
                Header[] headers = httpPost.getResponseHeaders();
                for (Header header : headers) {
                    // Set-Cookie values are masked in the log.
                    LogUtil.showLog("http header = " + header.getName() + " = "
                            + ("Set-Cookie".equalsIgnoreCase(header.getName()) ? "***" : header.getValue()));
                }
                String tmpcookies = "";
                for (Cookie ck : cookes) {
                    // Joins each cookie's string form with a trailing ";", and the whole string,
                    // final ";" included, is saved.
                    tmpcookies += ck.toString() + ";";
                }
                // 保存cookie，每次请求的时候传递此值过去
                if (tmpcookies != null && tmpcookies.length() > 0) {
                    // Replaces any earlier saved cookie string, and only when at least one cookie
                    // came back.
                    SpUtil.getInstance().saveString("cookie",tmpcookies.substring(0, tmpcookies.length()));
                    LogUtil.showLog("cookies saved");
                }
                // Only a 200 response fills the body; any other status leaves "".
                responseBody = httpPost.getResponseBodyAsString();
            }
        } catch (Exception e) {
            // 发生错误时返回空字符串
            e.printStackTrace();
        } finally {
            // Frees the connection whether the call succeeded or failed.
            if (httpPost != null)
                httpPost.releaseConnection();
        }
        return responseBody;
    }


    private HttpClient getHttpClient() {
        // A new client per call, so nothing is shared between requests.
        HttpClient httpClient = new HttpClient();
        // 设置cookie策略,用于保存cookie
        httpClient.getParams().setCookiePolicy(
                org.apache.commons.httpclient.cookie.CookiePolicy.BROWSER_COMPATIBILITY);
        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                new DefaultHttpMethodRetryHandler());
        // 设置http连接超时时间
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(
                TIME_OUT);
        httpClient.getHttpConnectionManager().getParams().setSoTimeout(
                TIME_OUT);
        // 设置访问编码为utf-8
        httpClient.getParams().setContentCharset("utf-8");
        return httpClient;
    }

    private CumtomPostMethod getHttpPost(String url) {
        CumtomPostMethod httpPost = new CumtomPostMethod(url);

        httpPost.getParams().setSoTimeout(TIME_OUT);
        httpPost.setRequestHeader("Host", Uri.parse(url).getAuthority());
        httpPost.setRequestHeader("Connection", "Keep-Alive");
        httpPost.setRequestHeader("Accept-Encoding", "gzip");
        try {
            // If package info cannot be read, the request goes out without a User-Agent.
            httpPost.setRequestHeader("User-Agent", getUserAgent());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 从SharedPreferences中读取cookie
        String cookies = SpUtil.getInstance().getString("cookie");
        // SpUtil returns "" when no cookie is saved, so the header is omitted.
        if (cookies != null && cookies.length() > 0) {
            httpPost.setRequestHeader("Cookie", cookies);
        }
        return httpPost;
    }
    /**
     * Builds
     * "JUPAIAPP/<versionName>_<versionCode>/Android/<release>/<model>/<imsi>/channel<value>";
     * getImsi returns "", so that segment is a bare "/".
     */
    private String getUserAgent() throws PackageManager.NameNotFoundException {

        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // 获取APP版本号
        String appVersion = "/" + info.versionName + "_" + info.versionCode;
        // System OS版本号
        String systemVersion = "/" + android.os.Build.VERSION.RELEASE;
        // 手机型号
        String mobileMake = "/" + android.os.Build.MODEL;
        // IMSI
        String imsi =  "/"+new SIMCardUtil(context).getImsi();
        //channel
        String channel = "/channel"+Utils.getAppMetaData(context,"UMENG_CHANNEL");

        return "JUPAIAPP" + appVersion + "/Android" + systemVersion + mobileMake + imsi + channel;
    }


    public String getPath() {
        StringBuilder builder=new StringBuilder();
        builder.append(path);
        if (params != null)
            for (String key : params.keySet()) {

                builder.append((builder.toString().contains("?")?"&":"?")+key+"="+Uri.encode(String.valueOf(params.get(key))));

            }
        return builder.toString();
    }
}
