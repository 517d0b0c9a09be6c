/*
 * Tests SystemSettingActivity and JupaiSettingActivity. Signing out from the settings clears the
 * stored user and cookie, and also finishes a JupaiSettingActivity that was opened from the
 * settings. The privacy switches keep their states in a newly built screen, read through each
 * ImageView's drawable resource id.
 */
package art.jupai.com.jupai.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemSettingActivityTest extends AppTestCase {

    @Test
    public void signOutClearsTheUserAndClosesTheApp() throws Exception {
        signUp("13900000007", "123456");
        // Signing up leaves a non-empty cookie, so its clearing below can be seen.
        assertTrue(SpUtil.getInstance().getString("cookie").length() > 0);
        final SystemSettingActivity settings = Robolectric.setupActivity(SystemSettingActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.first_listView);
        // Row 0 opens JupaiSettingActivity, which is built here so it is still open at sign-out.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        Activity jupai = Robolectric.buildActivity(JupaiSettingActivity.class, intent).setup().get();

        settings.findViewById(R.id.loginOut).performClick();
        waitFor("sign-out", new Callable<Boolean>() {
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        // Signing out also finishes the other open screen.
        assertTrue(jupai.isFinishing());
        assertNull(DBHelper.getInstance(MyApplication.getApplication()).getUserInfo());
        assertEquals("", SpUtil.getInstance().getString("cookie"));
    }

    /**
     * Returns the resource id the view's drawable was created from, so an image can be compared
     * with R.drawable ids.
     */
    private int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void privacySwitchesAreKept() throws Exception {
        JupaiSettingActivity activity = Robolectric.setupActivity(JupaiSettingActivity.class);
        // allow_add is clicked once and allow_friends twice, and the asserts record the resulting
        // open and close images.
        activity.findViewById(R.id.allow_add).performClick();
        activity.findViewById(R.id.allow_friends).performClick();
        activity.findViewById(R.id.allow_friends).performClick();
        assertEquals(R.drawable.open, image(activity, R.id.allow_add));
        assertEquals(R.drawable.close, image(activity, R.id.allow_friends));

        // A new instance must read back the same states.
        JupaiSettingActivity again = Robolectric.setupActivity(JupaiSettingActivity.class);
        assertEquals(R.drawable.open, image(again, R.id.allow_add));
        assertEquals(R.drawable.close, image(again, R.id.allow_friends));
    }
}
