/*
 * Exercises MainActivity after a sign-in. It covers each tab's title buttons and the red point,
 * background syncing of user data, the return to LoginActivity when the session cookie is gone,
 * and the entries on the home, discovery and My tabs. signIn logs in through request and stores
 * the user, so that LoginActivity, which startMain opens first, forwards straight to MainActivity.
 * startMain, tab, tap, clickItem and manageEntry are static and package-visible; tap and clickItem
 * return the next started intent, or null when nothing was started.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.SpUtil;

import com.evdatix.widget.list.CustomListView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /** Signs in member 10001 through NetUtil (the session cookie is kept) and stores the user as LoginActivity does. */
    private void signIn() throws Exception {
        // The data part of the login reply is parsed into a UserBean and stored, which gives the
        // launcher a signed-in user.
        String result = request("user/common/login", "phone", "13800000001", "password", "123456");
        DBHelper.getInstance(MyApplication.getApplication())
                .insertUserInfo(new Gson().fromJson(JSONUtil.getData(result), UserBean.class));
    }

    /** Starts the app at its launcher, which goes on to MainActivity for a signed-in user. */
    static MainActivity startMain() {
        // The launcher must forward at once; with no stored user the assertion below fails.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static View tab(MainActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tabpager);
        // Returns the root view of the fragment the pager's adapter gives for the position. The
        // tests use 0 for home, 3 for discovery and 4 for My.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent clickItem(MainActivity activity, View root, int listId, int position) {
        ListView list = (ListView) root.findViewById(listId);
        // A row view is built through the adapter and passed along with the position, which is
        // also used as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent of My page's entry 上传拍品, as the signed-in user opens it from the launcher. */
    static Intent manageEntry() {
        // Needs a stored signed-in user beforehand, since startMain asserts that MainActivity
        // follows.
        MainActivity activity = startMain();
        tap(activity, R.id.main_menu_setting_area);
        return clickItem(activity, tab(activity, 4), R.id.second_listView, 1);
    }

    @Test
    public void tabsTitleButtonsSyncAndRedPoint() throws Exception {
        signIn();
        // The nickname changes on the server after the local copy was stored, so the wait below
        // only passes once MainActivity has synced the user data.
        request("user/common/updateInfo", "nickname", "墨林");
        final MainActivity activity = startMain();
        waitFor("user info synced", new Callable<Boolean>() {
            public Boolean call() {
                return "墨林".equals(DBHelper.getInstance(activity).getUserInfo().getU_nickname());
            }
        });
        // With no unread message the red point is hidden. Storing one, broadcasting
        // msg_count_update, and idling the main looper so the receiver runs makes the point
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.base_title_red_point).getVisibility());
        BaseMessageBean message = new Gson().fromJson("{\"msgId\":\"m1\",\"type\":\"1\",\"title\":\"t\"}",
                BaseMessageBean.class);
        DBHelper.getInstance(activity).insertBaseMessageBean(message);
        activity.sendBroadcast(new Intent("msg_count_update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_title_red_point).getVisibility());
        assertEquals(MessageListActivity.class.getName(), tap(activity, R.id.base_title_left).getComponent().getClassName());

        // The right title button's target changes with the tab: friend search, then share making,
        // and nothing on discovery.
        tap(activity, R.id.main_menu_friends_erea);
        assertEquals(SearchFriendActivity.class.getName(), tap(activity, R.id.base_title_right).getComponent().getClassName());
        tap(activity, R.id.main_menu_shaibao_area);
        assertEquals(ShareContentMakeActivity.class.getName(), tap(activity, R.id.base_title_right).getComponent().getClassName());
        tap(activity, R.id.main_menu_discover_area);
        assertNull(tap(activity, R.id.base_title_right));
        // The My tab's right button only leads to RealNamingActivity once uce_is_upload has been
        // saved as 1, so the test waits for that.
        waitFor("real-name status", new Callable<Boolean>() {
            public Boolean call() {
                return SpUtil.getInstance().getInteger("uce_is_upload") == 1;
            }
        });
        tap(activity, R.id.main_menu_setting_area);
        assertEquals(RealNamingActivity.class.getName(), tap(activity, R.id.base_title_right).getComponent().getClassName());
        // The selected tab's highlight has alpha 1 and the other tabs' have 0.
        assertEquals(1f, activity.findViewById(R.id.main_menu_setting_on).getAlpha(), 0f);
        assertEquals(0f, activity.findViewById(R.id.main_menu_home_on).getAlpha(), 0f);
    }

    @Test
    public void expiredSessionGoesBackToLogin() throws Exception {
        signIn();
        // Without the cookie the session is no longer valid. MainActivity then finishes, starts
        // LoginActivity and clears the stored user.
        SpUtil.getInstance().deleteSpByKey("cookie");
        final MainActivity activity = startMain();
        waitFor("back to login", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DBHelper.getInstance(activity).getUserInfo());
    }

    @Test
    public void homeTabShowsTheAuctionSite() throws Exception {
        signIn();
        MainActivity activity = startMain();
        // The home tab's root holds the WebView as its first child.
        WebView webView = (WebView) ((ViewGroup) tab(activity, 0)).getChildAt(0);
        assertEquals("http://auction.example/html/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void discoveryEntriesOpenPagesAndNearbyLists() throws Exception {
        signIn();
        MainActivity activity = startMain();
        tap(activity, R.id.main_menu_discover_area);
        View root = tab(activity, 3);
        assertEquals("http://auction.example/html/search.html?provinceCode=440000",
                clickItem(activity, root, R.id.first_listView, 0).getStringExtra("url"));
        Intent friends = clickItem(activity, root, R.id.second_listView, 0);
        assertEquals(NearbyFriendTeacherActivity.class.getName(), friends.getComponent().getClassName());
        // The from extra picks the list: 0 for the first nearby entry and 1 for the second.
        assertEquals(0, friends.getIntExtra("from", -1));
        assertEquals(1, clickItem(activity, root, R.id.second_listView, 1).getIntExtra("from", -1));
        Intent market = clickItem(activity, root, R.id.third_listView, 0);
        assertEquals(WebViewActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("http://auction.example/html/nearby.html", market.getStringExtra("url"));
    }

    @Test
    public void myPageShowsTheUserAndOpensEntries() throws Exception {
        signIn();
        MainActivity activity = startMain();
        tap(activity, R.id.main_menu_setting_area);
        View root = tab(activity, 4);
        TextView nickName = (TextView) root.findViewById(R.id.nickName);
        assertEquals("王墨林", nickName.getText().toString());
        // Index 2 of the compound drawables is the right-hand drawable beside the nickname.
        assertNotNull(nickName.getCompoundDrawables()[2]);
        assertEquals("广州市 天河区", ((TextView) root.findViewById(R.id.procity)).getText().toString());
        CustomListView points = (CustomListView) root.findViewById(R.id.first_listView);
        // The points list's first entry shows "0升" as its extra title.
        assertEquals("0升", points.getData().get(0).get("extTitle"));
        assertEquals(PersonProfileActivity.class.getName(),
                clickItem(activity, root, R.id.second_listView, 0).getComponent().getClassName());
        assertEquals("http://app.auction.example/html/manage.html",
                clickItem(activity, root, R.id.second_listView, 1).getStringExtra("url"));
        assertEquals("http://auction.example/html/opinion.html",
                clickItem(activity, root, R.id.third_listView, 1).getStringExtra("url"));
        assertEquals(SystemSettingActivity.class.getName(),
                clickItem(activity, root, R.id.third_listView, 2).getComponent().getClassName());
    }
}
