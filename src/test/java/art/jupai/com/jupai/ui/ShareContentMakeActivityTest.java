/*
 * Tests ShareContentMakeActivity. One test chooses a place through three levels of
 * ChoosePlaceActivity, adds one picture from AlbumActivity and one from the camera, writes text,
 * publishes and checks the server feed. The other checks that publishing is refused without a
 * place or without a picture. tap loads and taps chooser lists at the pace they accept. playAlbum
 * here differs from PersonProfileActivityTest's because AlbumActivity needs its confirm button
 * pressed.
 */
package art.jupai.com.jupai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareContentMakeActivityTest extends AppTestCase {

    @Before
    public void freshPictureState() {
        // Runs before each test of this class.
        preparePictures();
    }

    /** Waits for the chooser's list (ProvinceListFragment / LeibieListFragment) to load, then taps a row. */
    static void tap(FragmentActivity screen, final int position) throws Exception {
        // The chooser's list lives in the fragment in content_fragment.
        final ListView list = ((BaseListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment)).getListView();
        // Runs the main looper for up to ten seconds until the list has a data row at position.
        // Position 2 with one header and no footer needs a count above 3. If the wait runs out,
        // the tap still happens.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() <= position + list.getHeaderViewsCount() + list.getFooterViewsCount()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(1100); // the list takes one tap a second (InsureOnItemClickListener, by the wall clock)
        // Header rows come before the data, so the tapped row is offset by them.
        int row = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Picks pictures in AlbumActivity and hands its result to the screen. */
    static void playAlbum(FragmentActivity screen, File picture) {
        Intent albumIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView pictures = (GridView) album.findViewById(R.id.album_grid);
        // Selects the matching picture, then album_ok returns the selection.
        for (int i = 0; i < pictures.getAdapter().getCount(); i++) {
            if (picture.equals(pictures.getAdapter().getItem(i))) {
                pictures.performItemClick(null, i, i);
            }
        }
        album.findViewById(R.id.album_ok).performClick();
        shadowOf(screen).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void publishesShareWithPlaceAndPicturesFromAlbumAndCamera() throws Exception {
        signUp("13900000021", "123456");
        File picture = PersonProfileActivityTest.writePicture(
                new File(Environment.getExternalStorageDirectory(), "DCIM/scroll.jpg"));
        final ShareContentMakeActivity make = Robolectric.buildActivity(ShareContentMakeActivity.class).setup().get();

        make.findViewById(R.id.publish_erea).performClick();
        Intent placeIntent = shadowOf(make).getNextStartedActivityForResult().intent;
        ChoosePlaceActivity place = Robolectric.buildActivity(ChoosePlaceActivity.class, placeIntent).setup().get();
        // Three levels: province row 0, city row 0 and district row 2, which give 广东省 广州市 天河区.
        tap(place, 0);
        tap(place, 0);
        tap(place, 2);
        // The chooser finishes after the third level.
        assertTrue(place.isFinishing());
        shadowOf(make).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("广东省 广州市 天河区", ((TextView) make.findViewById(R.id.erea_textview)).getText().toString());

        final GridView grid = (GridView) make.findViewById(R.id.gridView1);
        // Tapping the first cell opens the picture dialog, and row 1 is the album.
        grid.performItemClick(null, 0, 0);
        PersonProfileActivityTest.pick(1);
        playAlbum(make, picture);
        // The grid grows by one cell for each uploaded picture, so the waits expect 2 and then 3.
        waitFor("album picture uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        // The new last cell is tapped and row 0, the camera, is picked.
        grid.performItemClick(null, 1, 1);
        PersonProfileActivityTest.pick(0);
        PersonProfileActivityTest.playCamera(make);
        waitFor("camera picture uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        ((EditText) make.findViewById(R.id.edit)).setText("雨后山水小品");
        // The title's right text publishes the share.
        make.findViewById(R.id.rightTextView).performClick();
        waitForToast("晒宝发布成功");
        assertTrue(make.isFinishing());
        String feed = request("treasure/treasure/lists", "page", "1");
        assertTrue(feed, feed.contains("\"t_desc\":\"雨后山水小品\""));
        assertTrue(feed, feed.contains("\"t_areaCode\":\"440106\""));
        // Splitting on the image prefix gives one more piece than there are matches, so two
        // uploaded images give three pieces.
        assertEquals(2, feed.split("\"ti_img\":\"" + server.url() + "files/").length - 1);
    }

    @Test
    public void refusesPublishingWithoutPlaceOrPicture() throws Exception {
        ShareContentMakeActivity make = Robolectric.buildActivity(ShareContentMakeActivity.class).setup().get();
        // Publishing without a place is refused first.
        make.findViewById(R.id.rightTextView).performClick();
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());
        // Builds a place result by hand rather than running the chooser.
        Intent placeResult = new Intent().putExtra("province", "440000").putExtra("city", "440100")
                .putExtra("erea", "440106").putExtra("fullname", "广东省 广州市 天河区");
        make.findViewById(R.id.publish_erea).performClick();
        shadowOf(make).receiveResult(shadowOf(make).getNextStartedActivityForResult().intent, Activity.RESULT_OK, placeResult);
        make.findViewById(R.id.rightTextView).performClick();
        // With a place but no picture, publishing is refused and the screen stays open.
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(make.isFinishing());
    }
}
