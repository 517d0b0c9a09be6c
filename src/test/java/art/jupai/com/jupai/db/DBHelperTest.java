package art.jupai.com.jupai.db;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.BaseMessageBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class DBHelperTest extends AppTestCase {

    /** Stores a pushed message (its type's fields given as a JSON object) as the push service does. */
    public static void push(String id, String time, boolean read, String fields) {
        // The type comes from fields. Title, time and isread overwrite any keys of the same name
        // there.
        JsonObject json = new Gson().fromJson(fields, JsonObject.class);
        json.addProperty("title", "消息" + id);
        json.addProperty("time", time);
        json.addProperty("isread", read);
        BaseMessageBean bean = new Gson().fromJson(json, BaseMessageBean.class);
        bean.setMsgId(id);
        DBHelper.getInstance(MyApplication.getApplication()).insertBaseMessageBean(bean);
    }

    @Test
    public void pagesMessagesNewestFirstAndCountsUnread() {
        DBHelper db = DBHelper.getInstance(MyApplication.getApplication());
        assertEquals(0, db.getAllMessagesByType(0, 0).size());
        assertEquals(0L, db.getUnreadMsgCount(0));
        // inserted out of time order; messages 0..3 already read
        for (int i = 0; i < 12; i++) {
            // 7 and 12 share no factor, so i * 7 % 12 visits each minute 0..11 once: 0, 7, 2, 9,
            // 4, 11, 6, 1, 8, 3, 10, 5.
            int minute = (i * 7) % 12;
            push("m" + minute, String.format("2024-05-01 10:%02d:00", minute), minute < 4, "{\"type\":\"1\"}");
        }
        // Type 0 with page 0 gives the ten newest, m11 down to m2. Page 1 holds the remaining two.
        List<BaseMessageBean> first = db.getAllMessagesByType(0, 0);
        assertEquals(10, first.size());
        for (int i = 0; i < 10; i++) {
            assertEquals("m" + (11 - i), first.get(i).getMsgId());
        }
        List<BaseMessageBean> second = db.getAllMessagesByType(0, 1);
        assertEquals(2, second.size());
        assertEquals("m1", second.get(0).getMsgId());
        assertEquals("m0", second.get(1).getMsgId());
        assertEquals(0, db.getAllMessagesByType(0, 2).size());
        // 12 messages minus the 4 read ones (minutes 0..3) leaves 8 unread.
        assertEquals(8L, db.getUnreadMsgCount(0));
    }

    @Test
    public void pagesAndCountsOneTypeOrAll() {
        DBHelper db = DBHelper.getInstance(MyApplication.getApplication());
        push("web", "2024-05-01 10:00:00", false, "{\"type\":\"1\"}");
        push("chat", "2024-05-01 10:01:00", false, "{\"type\":\"2\"}");
        push("chat2", "2024-05-01 10:02:00", true, "{\"type\":\"2\"}");
        List<BaseMessageBean> chats = db.getAllMessagesByType(2, 0);
        assertEquals(2, chats.size());
        assertEquals("chat2", chats.get(0).getMsgId());
        assertEquals("chat", chats.get(1).getMsgId());
        assertEquals(1L, db.getUnreadMsgCount(1));
        assertEquals(1L, db.getUnreadMsgCount(2));
        // -1 counts unread messages of every type: one of type 1 plus one of type 2.
        assertEquals(2L, db.getUnreadMsgCount(-1));
        assertEquals(3, db.getAllMessagesByType(0, 0).size());
    }
}
