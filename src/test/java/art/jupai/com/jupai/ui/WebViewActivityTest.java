/*
 * Tests WebViewActivity, which shows the app's web pages and acts on messages they post through
 * the JavaScript bridge. Each test signs a member in, opens the activity through one of the open
 * helpers (which fill the activity and webView fields), and then imitates the page by calling the
 * bridge's send method with a "jump" message. submitFromWeb returns whatever activity the message
 * started. Jump 0 opens a chat with a seller, 1 opens an item for editing, 2 opens a named screen,
 * and 3 shows a share dialog whose outcome goes back to the page as script.
 */
package art.jupai.com.jupai.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.GoodResponseData;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.SpUtil;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestCase {

    /**
     * Set by open(Intent); submitFromWeb reads both fields, so every test must call an open method
     * first.
     */
    private WebViewActivity activity;
    private WebView webView;

    /** Signs in member 10001 through NetUtil (keeping the session cookie). */
    private void signIn() throws Exception {
        String result = request("user/common/login", "phone", "13800000001", "password", "123456");
        // The login answer's data is stored as the local user, so the activity finds a signed-in
        // member when it is built.
        DBHelper.getInstance(MyApplication.getApplication())
                .insertUserInfo(new Gson().fromJson(JSONUtil.getData(result), UserBean.class));
    }

    /** Opens the page as the intent asks. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
    }

    /** Signs in and opens the page. */
    private void open(String url) throws Exception {
        signIn();
        open(new Intent(MyApplication.getApplication(), WebViewActivity.class).putExtra("url", url));
    }

    /** The page calls submitFromWeb through the bridge, as its script does. */
    private Intent submitFromWeb(String json) throws Exception {
        // The bridge is reached by reflection because the test holds it only as an Object; send
        // takes the handler name, the JSON message and a callback id.
        Object bridge = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge");
        bridge.getClass().getMethod("send", String.class, String.class, String.class)
                .invoke(bridge, "submitFromWeb", json, "cb_1");
        // Idling the main looper runs what the bridge posted there, so any start has happened
        // before the check. getNextStartedActivity removes the intent it returns, so each call
        // sees only starts made since the last one; null means nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensThePageWithTheSessionAndChatsWithTheSeller() throws Exception {
        open("http://app.auction.example/html/detail.html?id=1");
        assertEquals("http://app.auction.example/html/detail.html?id=1", shadowOf(webView).getLastLoadedUrl());
        // The stored session looks like "JUPAISESSID=abc; Path=/", and its part before the first
        // ';' ("JUPAISESSID=abc") must be among the WebView's cookies for the page. If the value
        // had no ';', indexOf would give -1 and substring would throw.
        String session = SpUtil.getInstance().getString("cookie");
        assertTrue(session, session.startsWith("JUPAISESSID="));
        String cookie = CookieManager.getInstance().getCookie("http://app.auction.example/html/detail.html");
        assertTrue(cookie, cookie.contains(session.substring(0, session.indexOf(';'))));

        // Jump 0 for a seller other than the signed-in member opens ChatActivity, with that
        // seller's id as friend_id.
        Intent chat = submitFromWeb("{\"jump\":0,\"g_salesid\":\"10002\"}");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("friend_id"));
    }

    @Test
    public void jumpsByType() throws Exception {
        // Signs in and then opens the manage entry's own intent, so open(String) is not used here.
        signIn();
        open(MainActivityTest.manageEntry());
        assertEquals("http://app.auction.example/html/manage.html", shadowOf(webView).getLastLoadedUrl());

        // 10001 is the signed-in member's own id, so no chat starts and a toast explains why.
        assertNull(submitFromWeb("{\"jump\":0,\"g_salesid\":\"10001\"}"));
        assertEquals("该用户为您自己", ShadowToast.getTextOfLatestToast());
        // Jump 2 starts the screen named in page; an unknown name starts nothing.
        assertEquals(SystemSettingActivity.class.getName(),
                submitFromWeb("{\"jump\":2,\"page\":\"SystemSettingActivity\"}").getComponent().getClassName());
        assertNull(submitFromWeb("{\"jump\":2,\"page\":\"NoSuchActivity\"}"));

        // Jump 3 shows a four-entry share dialog, and choosing entry 2 reports success by toast
        // and in the script sent back to the page. The answer is a JSON string inside that script,
        // so its quotes appear escaped: responseData "0" means success.
        submitFromWeb("{\"jump\":3,\"share_url\":\"http://app.auction.example/html/detail.html?id=1\","
                + "\"share_images\":\"http://app.auction.example/logo.png\",\"share_title\":\"拍品\",\"share_content\":\"好字\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(2);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\\\"responseData\\\":\\\"0\\\""));
        // A share message with no fields still shows the dialog. Dialog.cancel delivers its cancel
        // message through the looper, so the looper is idled before checking the cancel toast and
        // responseData "2".
        submitFromWeb("{\"jump\":3}");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ 分享取消了", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\\\"responseData\\\":\\\"2\\\""));
    }

    @Test
    public void editsTheSellersItem() throws Exception {
        open("http://app.auction.example/html/manage.html");
        // The item is added by the signed-in seller after the page opens, so the edit jump is for
        // the member's own item.
        String added = request("mall/goods/item/add", "categoryId", "101", "name", "兰亭序", "price", "100",
                "stock", "1", "image", "[{\"gi_img\":\"files/1.jpg\",\"gi_sort\":\"0\"}]");
        String id = new JSONObject(JSONUtil.getData(added)).getString("g_id");
        // The edit screen may start after submitFromWeb returns, so its start is polled for. The
        // one-element array lets the callback keep the intent it pulls, since
        // getNextStartedActivity hands each intent out only once.
        final Intent[] edit = {submitFromWeb("{\"jump\":1,\"id\":\"" + id + "\"}")};
        waitFor("item detail", new Callable<Boolean>() {
            public Boolean call() {
                return edit[0] != null || (edit[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        assertEquals(UploadPaipinActivity.class.getName(), edit[0].getComponent().getClassName());
        GoodResponseData grd = (GoodResponseData) edit[0].getSerializableExtra("grd");
        assertEquals("兰亭序", grd.getItem().get(0).getG_name());

        // An id that no item was added under must give the 商品不存在 toast and start no edit screen.
        submitFromWeb("{\"jump\":1,\"id\":\"999\"}");
        waitForToast("商品不存在");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
