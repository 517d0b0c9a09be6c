/*
 * Runs MessageListActivity over twelve unread pushed messages stored with DBHelperTest.push:
 * eleven type "1" web pages and one type "2" chat line. It checks ten-row paging, opening each
 * kind of message, deleting one, and clearing them all. After each step it compares the list rows
 * with DBHelper's counts. row and rows read the shared list field and skip header and footer
 * views.
 */
package art.jupai.com.jupai.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.list.MessageListFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static art.jupai.com.jupai.db.DBHelperTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageListActivityTest extends AppTestCase {

    private ListView list;

    private BaseMessageBean row(int i) {
        return (BaseMessageBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    private int rows() {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsOpensDeletesAndClearsPushedMessages() throws Exception {
        DBHelper db = DBHelper.getInstance(MyApplication.getApplication());
        // m0 to m10 are stamped 10:00 to 10:10. The list shows the newest first, so rows 1 to 9
        // are m10 down to m2.
        for (int i = 0; i < 11; i++) {
            push("m" + i, String.format("2024-05-01 10:%02d:00", i), false,
                    "{\"type\":\"1\",\"url\":\"http://127.0.0.1/page" + i + "\"}");
        }
        // The chat message is the latest, so it is row 0. Its content is itself an escaped JSON
        // string holding the friend's u_id and nickname.
        push("chat", "2024-05-01 11:00:00", false,
                "{\"type\":\"2\",\"content\":\"{\\\"u_id\\\":\\\"10002\\\",\\\"nickname\\\":\\\"陈丹青\\\"}\"}");
        MessageListActivity activity = Robolectric.setupActivity(MessageListActivity.class);
        MessageListFragment fragment = (MessageListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        list = fragment.getListView();
        assertEquals(10, rows());
        assertEquals("chat", row(0).getMsgId());
        assertEquals("m2", row(9).getMsgId());
        // scrolled to the end: the next page
        PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
        // Reports a scroll with every item visible and then idle, which counts as reaching the end
        // and loads the next page, m1 and m0.
        refresh.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(12, rows());
        assertEquals("m0", row(11).getMsgId());

        // Opening the chat row passes the friend's id and name to ChatActivity and marks that
        // message read, so the unread count drops from 12 to 11.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002 陈丹青", chat.getStringExtra("friend_id") + " " + chat.getStringExtra("friend_name"));
        assertEquals(11L, db.getUnreadMsgCount(0));
        Thread.sleep(1100); // the list takes one tap a second
        // Row 1 is m10, whose url is passed to WebViewActivity. Opening it leaves 10 unread.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page10", web.getStringExtra("url"));
        assertEquals(10L, db.getUnreadMsgCount(0));

        // A long press on row 2 (m9), then the first option and the confirm button, deletes it. m8
        // moves up to row 2, 11 messages remain stored, and the unread count drops to 9 because m9
        // was unread.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 2, 2);
        AlertDialog operations = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(operations).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
        assertEquals("消息删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows());
        assertEquals("m8", row(2).getMsgId());
        assertEquals(11, db.getAllMessagesByType(0, 0).size() + db.getAllMessagesByType(0, 1).size());
        assertEquals(9L, db.getUnreadMsgCount(0));

        // The right title text clears every message after confirmation, emptying both the list and
        // the unread count.
        activity.findViewById(R.id.rightTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
        assertEquals(0, rows());
        assertEquals(0, db.getAllMessagesByType(0, 0).size());
        assertEquals(0L, db.getUnreadMsgCount(0));
    }
}
