/*
 * Opens NearbyFriendTeacherActivity in both modes that the from extra selects: 0 for fellow
 * collectors and 1 for celebrities. It checks titles, row contents, the add-friend request and its
 * refused repeat, and opening a member's detail. open replaces the activity and list fields, so
 * row, title and text always read the screen opened last. The test signs in and stores the user
 * before the first open.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.util.JSONUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyFriendTeacherActivityTest extends AppTestCase {

    private NearbyFriendTeacherActivity activity;
    private ListView list;

    /**
     * Waits until the list shows exactly the expected number of data rows, because the members
     * load asynchronously.
     */
    private void open(int from, final int rows) throws Exception {
        Intent intent = new Intent(MyApplication.getApplication(), NearbyFriendTeacherActivity.class).putExtra("from", from);
        activity = Robolectric.buildActivity(NearbyFriendTeacherActivity.class, intent).setup().get();
        list = ((BaseListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment)).getListView();
        waitFor(rows + " members", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    /**
     * Builds a fresh row from the adapter, so each check reads the current data and not a reused
     * view.
     */
    private View row(int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsProvinceMembersAndCelebritiesAndAsksToAdd() throws Exception {
        String result = request("user/common/login", "phone", "13800000001", "password", "123456");
        DBHelper.getInstance(MyApplication.getApplication())
                .insertUserInfo(new Gson().fromJson(JSONUtil.getData(result), UserBean.class));
        // Collector mode lists three members and hides the faburenqi field.
        open(0, 3);
        assertEquals("附近的藏友", title());
        assertEquals("账号:10002", text(row(0), R.id.acount));
        assertEquals("兴趣爱好:收藏", text(row(1), R.id.hobby));
        assertEquals(View.GONE, row(0).findViewById(R.id.faburenqi).getVisibility());

        // The first tap sends a request, and the friends list then shows 10002 with apply status
        // "0". A second tap on the same member is refused.
        row(0).findViewById(R.id.addFriend).performClick();
        waitForToast("申请成功,正在等待对方同意");
        String asked = request("user/friends/lists", "page", "1");
        assertTrue(asked.contains("\"fri_friendId\":\"10002\"") && asked.contains("\"fri_applyStatus\":\"0\""));
        row(0).findViewById(R.id.addFriend).performClick();
        waitForToast("您已经发送过好友申请，请等待对方处理");

        // The third row opens FriendDetailActivity with that member's uid, 10004.
        list.performItemClick(row(2), list.getHeaderViewsCount() + 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10004", detail.getStringExtra("uid"));

        // Celebrity mode lists one member, shows the faburenqi field and hides the add-friend
        // button.
        open(1, 1);
        assertEquals("附近的名家", title());
        assertEquals("陈丹青", text(row(0), R.id.name));
        assertEquals("发布作品:0个", text(row(0), R.id.publishcount));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.faburenqi).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.addFriend).getVisibility());
    }
}
