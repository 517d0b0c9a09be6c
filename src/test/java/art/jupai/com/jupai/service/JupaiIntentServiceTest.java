/*
 * Robolectric tests of the push service. push() plays the push server: it hands a JSON message to
 * the SDK, then runs the service the SDK started. The tests check that messages are stored and
 * counted and that a notification is posted under id 1001. They also check which screen that
 * notification opens for each message type. A chat line from the friend currently being chatted
 * with is broadcast instead of notified.
 */
package art.jupai.com.jupai.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.bean.ChatMessageBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.ui.ChatActivity;
import art.jupai.com.jupai.ui.MessageListActivity;
import art.jupai.com.jupai.ui.WebViewActivity;
import art.jupai.com.jupai.util.SpUtil;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class JupaiIntentServiceTest extends AppTestCase {

    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    /**
     * The shadowed notification manager is what the tests read notifications from.
     */
    @Before
    public void setUp() {
        app = MyApplication.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** Plays the push server: hands the message to the push service, which the SDK starts. */
    private void push(String id, String type, String content) throws Exception {
        // The JSON fields the service receives; title, preview, url and time vary with id so each
        // push is distinct.
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("title", "标题" + id);
        message.addProperty("preview_content", "预览" + id);
        message.addProperty("content", content);
        message.addProperty("url", "http://app.example/page/" + id);
        message.addProperty("time", "2017-03-0" + id + " 10:00:00");
        // The SDK call only starts a service; its intent is then taken from the application and
        // delivered to JupaiIntentService through create and startCommand.
        PushManager.getInstance().sendToService(app, new GTTransmitMessage(message.toString().getBytes("UTF-8"), id));
        Robolectric.buildService(JupaiIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private String chatLine(String from) {
        JsonObject line = new JsonObject();
        line.addProperty("u_id", from);
        line.addProperty("nickname", "昵称" + from);
        line.addProperty("msgdc_content", "你好");
        return line.toString();
    }

    /** The screen the last notification opens. */
    private Intent opens() {
        // Reads the notification posted under id 1001; its PendingIntent's saved intent names the
        // screen it opens.
        return shadowOf(notifications.getNotification(1001).contentIntent).getSavedIntent();
    }

    @Test
    public void storesAndNotifiesPushedMessage() throws Exception {
        // Type 3 with content is stored once, counted as unread and notified with title and
        // preview; it opens the message list, and msg_count_update is the last broadcast.
        push("1", "3", "系统通知内容");
        List<BaseMessageBean> stored = DBHelper.getInstance(app).getAllMessagesByType(0, 0);
        assertEquals(1, stored.size());
        assertEquals("1", stored.get(0).getMsgId());
        assertEquals("系统通知内容", stored.get(0).getContent());
        assertEquals(1, DBHelper.getInstance(app).getUnreadMsgCount(0));
        Notification notification = notifications.getNotification(1001);
        assertEquals("标题1", shadowOf(notification).getContentTitle().toString());
        assertEquals("预览1", shadowOf(notification).getContentText().toString());
        assertEquals(MessageListActivity.class.getName(), opens().getComponent().getClassName());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("msg_count_update", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void opensWebPageOrChatOrHandsLineToOpenChat() throws Exception {
        // Type 1 notifies with a web page opening the message's url.
        push("1", "1", "");
        assertEquals(WebViewActivity.class.getName(), opens().getComponent().getClassName());
        assertEquals("http://app.example/page/1", opens().getStringExtra("url"));

        // While chatting with 10002, a line from 10003 is still notified, opening a chat with
        // 10003 under its nickname.
        SpUtil.getInstance().saveBoolean("isChatting", true);
        SpUtil.getInstance().saveString("chatUserId", "10002");
        push("2", "2", chatLine("10003"));
        assertEquals(ChatActivity.class.getName(), opens().getComponent().getClassName());
        assertEquals("10003", opens().getStringExtra("friend_id"));
        assertEquals("昵称10003", opens().getStringExtra("friend_name"));

        // Broadcasts and notifications are cleared first so the next checks see only this push.
        shadowOf(app).clearBroadcastIntents();
        manager.cancelAll();
        // A line from the friend being chatted with makes no notification and exactly one
        // msg_receive_count broadcast that carries the chat message.
        push("3", "2", chatLine("10002"));
        assertNull(notifications.getNotification(1001));
        Intent handed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("msg_receive_count", handed.getAction());
        assertEquals("你好", ((ChatMessageBean) handed.getSerializableExtra("chatMessage")).getMsgdc_content());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());

        // Once chatting ends, a line from 10002 is notified again, and all four pushes are among
        // the stored messages.
        SpUtil.getInstance().saveBoolean("isChatting", false);
        push("4", "2", chatLine("10002"));
        assertEquals("10002", opens().getStringExtra("friend_id"));
        assertEquals(4, DBHelper.getInstance(app).getAllMessagesByType(0, 0).size());
    }
}
