/*
 * Robolectric test of the friends tab's application rows. Incoming applications can be accepted or
 * ignored, an outgoing one can be withdrawn, and tapping a friend opens its detail screen. The
 * list helpers offset positions by the ListView's header count, and the server's own list is
 * checked as well as the screen.
 */
package art.jupai.com.jupai.list;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.bean.FriendBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.ui.FriendDetailActivity;
import art.jupai.com.jupai.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsListFragmentTest extends AppTestCase {

    private ListView list;

    /**
     * Positions are 0-based among data rows; header views come first in the list's adapter, so
     * their count is added.
     */
    private FriendBean item(int position) {
        return (FriendBean) list.getAdapter().getItem(list.getHeaderViewsCount() + position);
    }

    private View row(int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private void waitForRows(final int rows) throws Exception {
        waitFor(rows + " friends", new Callable<Boolean>() {
            public Boolean call() {
                // Counts only data rows: headers and footers are subtracted from the list
                // adapter's total.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    @Test
    public void acceptsIgnoresWithdrawsAndOpensFriend() throws Exception {
        UserBean b = signUp("13900000002", "123456");
        UserBean c = signUp("13900000003", "123456");
        // Signed up last, this account is expected to be the logged-in one when the applications
        // and the screen below run.
        UserBean me = signUp("13900000001", "123456");
        // Outgoing application from me to id 10003, withdrawn later in the test.
        request("user/friends/apply", "targetFriendUid", "10003");
        // A fourth account applies to me; then b and c log in in turn and apply, and the last
        // login returns the session to me.
        signUp("13900000004", "123456");
        request("user/friends/apply", "targetFriendUid", me.getU_id());
        request("user/common/login", "phone", "13900000002", "password", "123456");
        request("user/friends/apply", "targetFriendUid", me.getU_id());
        request("user/common/login", "phone", "13900000003", "password", "123456");
        request("user/friends/apply", "targetFriendUid", me.getU_id());
        request("user/common/login", "phone", "13900000001", "password", "123456");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_friends_erea).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        list = ((FriendsListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)).getListView();
        // Four rows: the three incoming applications newest first (c, b, then the fourth account)
        // and my outgoing one at row 3, which offers cancel.
        waitForRows(4);
        assertEquals(c.getU_id(), item(0).getFri_friendId());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.accept).getVisibility());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.cancel).getVisibility());

        // Accepting b at row 1 sets its status to "2" and replaces its last message with the
        // friends notice.
        row(1).findViewById(R.id.accept).performClick();
        waitFor("accepted", new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(item(1).getFri_applyStatus());
            }
        });
        assertEquals("你们已经成为好友了", ((TextView) row(1).findViewById(R.id.tvLastMsg)).getText().toString());
        // Ignoring c removes row 0, which moves b to row 0 and the outgoing application to row 2;
        // withdrawing that one leaves two rows.
        row(0).findViewById(R.id.ignore).performClick();
        waitForRows(3);
        row(2).findViewById(R.id.cancel).performClick();
        waitForRows(2);
        assertEquals(b.getU_id(), item(0).getFri_friendId());
        // The server agrees: an accepted friendship is listed, and neither c nor 10003 remains.
        String left = request("user/friends/lists", "page", "1");
        assertTrue(left.contains("\"fri_applyStatus\":\"2\""));
        assertFalse(left.contains(c.getU_id()) || left.contains("10003"));

        // performItemClick takes list positions, hence the header count; the detail screen
        // receives b's id as uid.
        list.performItemClick(row(0), list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(b.getU_id(), detail.getStringExtra("uid"));
    }
}
