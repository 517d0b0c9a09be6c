/*
 * Tests SearchFriendActivity and FriendDetailActivity. A phone number search opens the details
 * with a "phone" extra, and an account search uses "uid". The details screen loads the member and
 * can hand off to ChatActivity. An empty search starts nothing, and an unknown account finishes
 * the details screen with a toast. The two nearby rows open NearbyFriendTeacherActivity with
 * "from" set to the row index.
 */
package art.jupai.com.jupai.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: find a member, see the details, go on to the chat. */
public class SearchFriendActivityTest extends AppTestCase {

    /**
     * Set by each test before search() is called.
     */
    private SearchFriendActivity search;

    /**
     * Presses search on the field and returns the next started activity, or null if the search
     * started none.
     */
    private Intent search(String text) {
        EditText input = (EditText) search.findViewById(R.id.searchvalue);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(search).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the account label shows the expected account, or the screen finishes, which is
     * how an unknown account ends.
     */
    private FriendDetailActivity openDetail(Intent intent, final String account) throws Exception {
        final FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        waitFor("details of " + account, new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.friend_acount).equals("账号:" + account) || detail.isFinishing();
            }
        });
        return detail;
    }

    @Test
    public void findsMemberByPhoneShowsDetailAndOpensChat() throws Exception {
        String me = signUp("13900000001", "123456").getU_id();
        search = Robolectric.setupActivity(SearchFriendActivity.class);
        // The search screen shows the signed-in user's own account.
        assertEquals("我的账号:" + me, text(search, R.id.myjupaino));
        Intent intent = search("13800000002");
        assertEquals(FriendDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A phone-number query is passed on as "phone".
        assertEquals("13800000002", intent.getStringExtra("phone"));

        FriendDetailActivity detail = openDetail(intent, "10002");
        assertEquals("陈丹青", text(detail, R.id.friend_name));
        assertEquals("昵称:陈丹青", text(detail, R.id.friend_nickname));
        assertEquals("广东省广州市", text(detail, R.id.friend_erea));
        detail.findViewById(R.id.sendMessageLayout).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("friend_id"));
        assertEquals("陈丹青", chat.getStringExtra("friend_name"));
        // Opening the chat closes the details screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchesByAccountRefusesEmptyAndOpensNearbyEntries() throws Exception {
        signUp("13900000001", "123456");
        search = Robolectric.setupActivity(SearchFriendActivity.class);
        // An empty query starts nothing and shows a toast.
        assertNull(search(""));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        Intent byAccount = search("10003");
        // A non-phone query is passed as "uid" and carries no "phone".
        assertEquals("10003", byAccount.getStringExtra("uid"));
        assertNull(byAccount.getStringExtra("phone"));
        assertEquals("昵称:李收藏", text(openDetail(byAccount, "10003"), R.id.friend_nickname));
        // An account that doesn't exist finishes the details screen with 用户不存在.
        assertTrue(openDetail(search("99999"), "99999").isFinishing());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        ListView nearby = (ListView) search.findViewById(R.id.first_listView);
        // Rows 0 and 1 open the nearby screen with "from" 0 and 1.
        for (int i = 0; i < 2; i++) {
            nearby.performItemClick(null, i, i);
            Intent intent = shadowOf(search).getNextStartedActivity();
            assertEquals(NearbyFriendTeacherActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("from", -1));
        }
    }
}
