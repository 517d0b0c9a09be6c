/*
 * Robolectric tests of the shares tab. One test posts a share with two pictures and checks its
 * row, likes, comments, the picture viewer and the ad banner link. The other checks where the
 * banner's ads come from. The ads come from the server when online, from the database cache when
 * offline, and from a built-in ad when the cache is empty.
 */
package art.jupai.com.jupai.list;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.ShareBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.ui.ImagePagerActivity;
import art.jupai.com.jupai.ui.MainActivity;
import art.jupai.com.jupai.ui.WebViewActivity;

import com.example.advertisementviewgroup.Advertisement;
import com.example.advertisementviewgroup.widget.AdGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareListFragmentTest extends AppTestCase {

    /**
     * Both are set by openShares and replaced on each call, so the helpers read the most recently
     * opened screen.
     */
    private MainActivity main;
    private ShareListFragment fragment;

    /** Opens the main screen and its shares tab. */
    private ActivityController<MainActivity> openShares() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_menu_shaibao_area).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        // The shares fragment is the pager adapter's item 2, reached after clicking its menu
        // entry.
        fragment = (ShareListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
        return controller;
    }

    /** The list header's ad container. */
    private ViewGroup adContainer() {
        ListView list = fragment.getListView();
        // Only header positions are searched; a header without the container is passed over, and
        // finding none fails the test.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View container = list.getAdapter().getView(i, null, list).findViewById(R.id.myadConta);
            if (container != null) {
                return (ViewGroup) container;
            }
        }
        throw new AssertionError("no ad container");
    }

    /** The banner shown: the gallery last added to the list header's ad container. */
    private AdGallery banner() {
        ViewGroup container = adContainer();
        View last = container.getChildAt(container.getChildCount() - 1);
        return (AdGallery) last.findViewById(com.example.advertisementviewgroup.R.id.gallerypop);
    }

    private String bannerText(int position) {
        return ((Advertisement) banner().getAdapter().getItem(position)).getText();
    }

    private void waitForBanner(final String text) throws Exception {
        waitFor("banner " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the first ad is compared, which is enough to tell the server's ads from the
                // built-in one.
                return text.equals(bannerText(0));
            }
        });
    }

    @Test
    public void feedShowsSharesWithLikeCommentViewerAndAd() throws Exception {
        signUp("13900000011", "123456");
        // Pictures point at the backend server's files; the second adds ?2 so the two URLs differ
        // while serving the same file.
        String pic = server.url() + "files/ad1.png";
        request("treasure/treasure/add", "t_desc", "新收的扇面", "t_provinceCode", "440000", "t_cityCode", "440100",
                "t_pictures", "[{\"filePath\":\"" + pic + "\",\"width\":\"640\",\"height\":\"260\"},"
                        + "{\"filePath\":\"" + pic + "?2\",\"width\":\"640\",\"height\":\"260\"}]");
        openShares();
        final ListView list = fragment.getListView();
        // Waits for at least one data row beyond headers and footers.
        waitFor("shares", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        int row = list.getHeaderViewsCount();
        final ShareBean share = (ShareBean) list.getAdapter().getItem(row);
        View item = list.getAdapter().getView(row, null, list);
        assertEquals("新收的扇面", ((TextView) item.findViewById(R.id.text_content)).getText().toString());
        // The row shows the names 广东省广州市 for the province and city codes posted above.
        assertEquals("广东省广州市", ((TextView) item.findViewById(R.id.location)).getText().toString());
        assertEquals(2, ((GridView) item.findViewById(R.id.mygridView)).getAdapter().getCount());

        // Likes and comments update the same ShareBean taken from the adapter, so its counts are
        // read without reloading.
        item.findViewById(R.id.zanTimes).performClick();
        waitForToast("点赞成功");
        assertEquals("1", share.getT_likeTimes());

        // Tapping the comment count opens the bottom bar; sending hides it again, and the comment
        // also appears in the server's list.
        item.findViewById(R.id.commentTimes).performClick();
        View bar = fragment.getView().findViewById(R.id.bottom_edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) fragment.getView().findViewById(R.id.eidt_comment)).setText("好字");
        fragment.getView().findViewById(R.id.sendComment).performClick();
        waitForToast("评论成功");
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("1", share.getT_commentTimes());
        assertEquals("好字", share.getCommentInfos().get(0).getTc_content());
        assertTrue(request("treasure/treasure/lists", "page", "1").contains("好字"));

        GridView grid = (GridView) item.findViewById(R.id.mygridView);
        // Tapping the second picture opens the viewer with every picture URL and index 1.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pic + "?2", viewer.getStringArrayListExtra("image_urls").get(1));
        assertEquals(1, viewer.getIntExtra("image_index", 0));
        // Building the viewer from that intent checks that it starts with these extras.
        Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup();

        waitForBanner("秋季书画专场拍卖");
        // Tapping the first server ad opens the web page given as its url extra.
        banner().performItemClick(null, 0, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://auction.example/html/index.html", web.getStringExtra("url"));
    }

    @Test
    public void bannerShowsServerAdsThenCachedOnesOfflineAndTheLocalOneWithoutCache() throws Exception {
        signUp("13900000012", "123456");
        ActivityController<MainActivity> controller = openShares();
        waitForBanner("秋季书画专场拍卖");
        // Two server ads and a single gallery in the container, so the server ads took the
        // built-in ad's place instead of being added next to it.
        assertEquals(2, banner().getAdapter().getCount());
        // the server's ads replace the local one: one banner in the container
        int banners = 0;
        for (int i = 0; i < adContainer().getChildCount(); i++) {
            if (adContainer().getChildAt(i).findViewById(com.example.advertisementviewgroup.R.id.gallerypop) != null) {
                banners++;
            }
        }
        assertEquals(1, banners);
        // it turns every 5 s while shown, and no more once the screen is closed
        AdGallery gallery = banner();
        // Idling the main looper 5 s advances the gallery from 0 to 1; after destroy the same wait
        // leaves it at 1, so nothing turns it any more.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(1, gallery.getSelectedItemPosition());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(1, gallery.getSelectedItemPosition());
        // Both server ads were written to the database cache.
        assertEquals(2, DBHelper.getInstance(MyApplication.getApplication()).getAllAds().size());

        ConnectivityManager cm = (ConnectivityManager) MyApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next screen shows the cached ads at once, without waiting, in
        // their cached order.
        shadowOf(cm).setActiveNetworkInfo(null);
        openShares();
        assertEquals("秋季书画专场拍卖", bannerText(0));
        assertEquals("名家篆刻精品展", bannerText(1));

        // With the cache emptied and the network still off, only the built-in ad is shown, and it
        // links to its own site.
        DBHelper.getInstance(MyApplication.getApplication()).deleteAds();
        openShares();
        assertEquals(1, banner().getAdapter().getCount());
        assertEquals("相聚书画院举行大型公益书法义卖活动", bannerText(0));
        banner().performItemClick(null, 0, 0);
        assertEquals("http://www.adsite.example", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
