/*
 * Robolectric tests of the place picker, walked through province, city and district in
 * ChoosePlaceActivity's ProvinceListFragment. In home-place mode the last tap saves the place
 * locally and on the server, then finishes. In publish mode it finishes with the chosen codes and
 * names as its result. Before each tap, a level is checked by the exact comma-joined region names
 * it shows.
 */
package art.jupai.com.jupai.list;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.PlaceBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.ui.ChoosePlaceActivity;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProvinceListFragmentTest extends AppTestCase {

    private ChoosePlaceActivity activity;
    private ListView list;

    /**
     * publish picks the mode through the isChoosePublishErea extra; the list comes from the
     * fragment held in content_fragment.
     */
    private void open(boolean publish) {
        activity = Robolectric.buildActivity(ChoosePlaceActivity.class,
                new Intent(MyApplication.getApplication(), ChoosePlaceActivity.class)
                        .putExtra("isChoosePublishErea", publish)).setup().get();
        list = ((ProvinceListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment)).getListView();
    }

    /**
     * Joins the region names of PlaceBean items after the headers, in list order, with commas, and
     * skips other items; for example three provinces give 广东省,北京市,浙江省.
     */
    private String names() {
        ListAdapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PlaceBean) {
                names.append(names.length() == 0 ? "" : ",").append(((PlaceBean) item).getRegion_name());
            }
        }
        return names.toString();
    }

    /** Waits for the level's rows, then taps the named one (the list takes one tap a second). */
    private void choose(final String rows, String name) throws Exception {
        waitFor(rows, new Callable<Boolean>() {
            public Boolean call() {
                return rows.equals(names());
            }
        });
        // 1100 ms clears the one-second gap with 100 ms to spare.
        Thread.sleep(1100);
        // The name's index within the expected rows plus the header count; for 深圳市 in 广州市,深圳市 that
        // is headers + 1. A name not in rows gives indexOf -1, a position just above the first
        // row.
        int position = list.getHeaderViewsCount() + Arrays.asList(rows.split(",")).indexOf(name);
        list.performItemClick(null, position, position);
    }

    @Test
    public void choosesHomeCityProvinceCityDistrictAndSavesIt() throws Exception {
        signUp("13900000017", "123456");
        // Home-place mode saves to the user's profile, so an account is signed up first; the
        // publish test runs without one.
        open(false);
        choose("广东省,北京市,浙江省", "广东省");
        choose("广州市,深圳市", "深圳市");
        choose("福田区,南山区", "南山区");
        // The save completes later; the activity finishing marks it done before the toast, stored
        // name and user fields are read.
        waitFor("place saved", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("居住地成功设置为 广东省 深圳市 南山区", ShadowToast.getTextOfLatestToast());
        assertEquals("广东省 深圳市 南山区", SpUtil.getInstance().getString("fullcitypro"));
        UserBean user = Utils.getUser();
        // Codes plus the city and district names are stored on the user; the server's profile is
        // checked for the district code too.
        assertEquals("440000/440300/440305/深圳市/南山区", user.getU_provinceCode() + "/" + user.getU_cityCode() + "/"
                + user.getU_areaCode() + "/" + user.getU_cityName() + "/" + user.getU_areaName());
        assertTrue(request("user/common/myInfo").contains("\"u_areaCode\":\"440305\""));
    }

    @Test
    public void publishAreaEndsAtDistrictWithResult() throws Exception {
        open(true);
        choose("广东省,北京市,浙江省", "浙江省");
        choose("杭州市", "杭州市");
        choose("上城区,西湖区", "西湖区");
        // No wait is used: publish mode is expected to have finished as soon as the district tap
        // returns.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Province, city and district codes, then fullname as the three names joined by spaces.
        assertEquals("330000/330100/330106/浙江省 杭州市 西湖区", result.getStringExtra("province") + "/"
                + result.getStringExtra("city") + "/" + result.getStringExtra("erea") + "/"
                + result.getStringExtra("fullname"));
    }
}
