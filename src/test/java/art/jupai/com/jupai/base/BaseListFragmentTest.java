/*
 * Robolectric tests of the list fragment behind the friends tab. They cover the page size, loading
 * the next page when the list is scrolled to the end, and the footer notice for an empty list.
 * They also check that a failed reload which finishes after the activity is destroyed still
 * reaches the result listener but shows no toast. The helpers share the fragment and list fields
 * that openFriends sets, so openFriends must run before them.
 */
package art.jupai.com.jupai.base;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.bean.FriendBean;
import art.jupai.com.jupai.ui.MainActivity;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.SpUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paging and empty state of the lists, seen on the friends tab. */
public class BaseListFragmentTest extends AppTestCase {

    private BaseListFragment fragment;
    private ListView list;

    /**
     * Clicks the friends menu entry and takes the pager adapter's item 1 as the fragment under
     * test; the returned controller lets a test drive the activity's lifecycle.
     */
    private ActivityController<MainActivity> openFriends() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_menu_friends_erea).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        fragment = (BaseListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        list = fragment.getListView();
        return controller;
    }

    /** The user scrolls to the end of the list and stops. */
    private void scrollToEnd() {
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.pull_refresh_list);
        int total = list.getAdapter().getCount();
        // Reports first visible position 0 with every row visible, so the last row counts as
        // shown; the idle state change that follows is the user stopping there.
        pull.onScroll(list, 0, total, total);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The view of the given id in the last footer of the list, or null. */
    private TextView footer(int id) {
        // Builds the view for the adapter's last position with no recycled view and looks the id
        // up in it, so the result is null when that view holds no view of that id.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(id);
    }

    private void waitForRows(final int rows) throws Exception {
        waitFor(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return fragment.adapter.getCount() == rows;
            }
        });
    }

    @Test
    public void loadsTenAPageThenNextPageAtEndUntilBottom() throws Exception {
        // Eleven accounts, one more than a page: the %02d suffix runs 00 to 10, giving phones
        // 13900001000 to 13900001010.
        String[] others = new String[11];
        for (int i = 0; i < others.length; i++) {
            others[i] = signUp(String.format("139000010%02d", i), "123456").getU_id();
        }
        // Signed up last; the friend applications below and the screen are expected to run as this
        // account.
        signUp("13900000100", "123456");
        for (String other : others) {
            request("user/friends/apply", "targetFriendUid", other);
        }
        openFriends();
        // First page: 10 rows out of the 11 that fragment.count reports, not yet at the end, and
        // no load_text footer.
        waitForRows(10);
        assertEquals(11, fragment.count);
        assertFalse(fragment.adapter.isAddOver());
        assertEquals(null, footer(R.id.load_text));

        // Scrolling to the end loads the one remaining row; the adapter is then marked over and
        // the footer says the bottom is reached.
        scrollToEnd();
        waitForRows(11);
        assertTrue(fragment.adapter.isAddOver());
        assertEquals("已经到底了", footer(R.id.load_text).getText().toString());
        // The first application sent ends up last, at index 10, so rows come newest first.
        assertEquals(others[0], ((FriendBean) fragment.adapter.getItem(10)).getFri_friendId());

        // A further scroll at the bottom leaves the footer text unchanged.
        scrollToEnd();
        assertEquals("已经到底了", footer(R.id.load_text).getText().toString());
    }

    @Test
    public void emptyListShowsNoticeInFooter() throws Exception {
        signUp("13900000100", "123456");
        openFriends();
        // With no friends the footer shows the notice instead of load text; both counts stay 0 and
        // scrolling to the end adds no load footer.
        waitFor("empty notice", new Callable<Boolean>() {
            public Boolean call() {
                return footer(R.id.tvNotice) != null;
            }
        });
        assertEquals("暂时没有好友", footer(R.id.tvNotice).getText().toString());
        assertEquals(View.VISIBLE, footer(R.id.tvNotice).getVisibility());
        assertEquals(0, fragment.adapter.getCount());
        assertEquals(0, fragment.count);
        scrollToEnd();
        assertEquals(null, footer(R.id.load_text));
    }

    @Test
    public void failureAnsweredAfterTheUserLeftIsDropped() throws Exception {
        signUp("13900000100", "123456");
        ActivityController<MainActivity> controller = openFriends();
        waitFor("empty notice", new Callable<Boolean>() {
            public Boolean call() {
                return footer(R.id.tvNotice) != null;
            }
        });
        final String[] answer = new String[1];
        fragment.setOnResultListener(new BaseListFragment.OnResultListener() {
            public void setResult(String result) {
                answer[0] = result;
            }
        });
        // the session is gone, the user reloads and leaves before the answer
        SpUtil.getInstance().saveString("cookie", "");
        // Reloads without the cookie so the server refuses it, then destroys the activity before
        // the answer can arrive.
        fragment.getData();
        controller.pause().stop().destroy();
        waitFor("refused page", new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // The listener still receives the refused answer, but no login toast is shown for a screen
        // that is gone.
        assertFalse(JSONUtil.isSuccess(answer[0]));
        assertFalse(ShadowToast.showedToast("加载失败,请先登录"));
    }
}
