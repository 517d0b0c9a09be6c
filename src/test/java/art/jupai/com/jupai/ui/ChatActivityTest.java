/*
 * Drives ChatActivity through one conversation with a friend. It seeds twelve messages, checks
 * that the first page shows the latest ten, and pulls down to load the two older ones. It then
 * sends a line and feeds a pushed line through JupaiIntentService. The helpers line, rows and
 * waitForRows all read the shared list field, so the test must set that field from the chat
 * fragment before calling any of them. Row positions count from the first data row and skip header
 * views.
 */
package art.jupai.com.jupai.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.list.ChatListFragment;
import art.jupai.com.jupai.service.JupaiIntentService;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTestCase {

    /**
     * The chat fragment's list view, assigned inside the test once the activity is set up.
     */
    private ListView list;

    /**
     * Asks the adapter for a fresh row view (null convertView) at the position shifted past the
     * header views, then reads the text of the given TextView. For example, position 0 with one
     * header reads adapter index 1.
     */
    private String line(int position, int id) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts data rows only, leaving out header and footer views such as the pull-to-refresh
     * parts, so the numbers match the messages shown.
     */
    private int rows() {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Polls until the row count is exactly the given number, because loading and sending finish
     * asynchronously.
     */
    private void waitForRows(final int rows) throws Exception {
        waitFor(rows + " lines", new Callable<Boolean>() {
            public Boolean call() {
                return rows() == rows;
            }
        });
    }

    /** The user pulls the list down from its top and lets go. */
    private void pullDown(View view) {
        // All events share the down time t. After the press at y 0, thirty moves go from 20 to 600
        // pixels in steps of 20, each 20 ms later than the last, and the release comes at 600,
        // which is far enough to pass as a pull from the top.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void showsHistoryLoadsOlderSendsAndReceivesPushedLine() throws Exception {
        // The friend signs up first. The account signed up second creates the messages, so they
        // show as the user's own lines in my_chat_content.
        String friend = signUp("13900000002", "123456").getU_id();
        signUp("13900000001", "123456");
        for (int i = 1; i <= 12; i++) {
            request("user/message/create", "msgd_userIds", friend, "msgdc_content", "第" + i + "句");
        }
        Intent intent = new Intent(MyApplication.getApplication(), ChatActivity.class)
                .putExtra("friend_id", friend).putExtra("friend_name", "用户0002");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("用户0002", ((TextView) chat.findViewById(R.id.base_title_text)).getText().toString());
        ChatListFragment fragment = (ChatListFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_f_list);
        list = fragment.getListView();
        // The first page holds ten rows, oldest at the top: 第3句 through 第12句.
        waitForRows(10);
        assertEquals("第3句", line(0, R.id.my_chat_content));
        assertEquals("第12句", line(9, R.id.my_chat_content));

        // Pulling down loads the older page, which adds 第1句 and 第2句 above the rest, for twelve
        // rows in all.
        pullDown(fragment.getView().findViewById(R.id.pull_refresh_list));
        waitForRows(12);
        assertEquals("第1句", line(0, R.id.my_chat_content));
        assertEquals("第12句", line(11, R.id.my_chat_content));

        EditText input = (EditText) chat.findViewById(R.id.input_content);
        input.setText("你好");
        chat.findViewById(R.id.sendMesage).performClick();
        // Once the send is confirmed, the line is already appended as row 12 and the input box is
        // emptied.
        waitForToast("消息发送成功");
        assertEquals(13, rows());
        assertEquals("你好", line(12, R.id.my_chat_content));
        assertEquals("", input.getText().toString());

        // The chat line is nested as a JSON string in the push's content field, not as an object.
        // Type "2" marks the push as a chat message.
        JsonObject line = new JsonObject();
        line.addProperty("u_id", friend);
        line.addProperty("msgdc_content", "收到了");
        line.addProperty("displayTime", "刚刚");
        JsonObject push = new JsonObject();
        push.addProperty("type", "2");
        push.addProperty("title", "新消息");
        push.addProperty("content", line.toString());
        // Robolectric records started services rather than running them, so the service is built
        // from the intent the push manager started and one command is run by hand.
        PushManager.getInstance().sendToService(chat, new GTTransmitMessage(push.toString().getBytes("UTF-8"), "m1"));
        Robolectric.buildService(JupaiIntentService.class,
                shadowOf(MyApplication.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitForRows(14);
        // The pushed line is shown as the friend's line at the end of the list.
        assertEquals("收到了", line(13, R.id.friend_chat_content));
        NotificationManager manager = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        // While this chat is open, the incoming line is expected to post no notification.
        assertEquals(0, shadowOf(manager).size());
    }
}
