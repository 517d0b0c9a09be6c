/*
 * Drives the item-publishing screen under Robolectric. The first test reaches it from the manage
 * page's title button, sets a head picture from the camera, picks a category through
 * ChooseLeibieActivity, adds an album picture and submits. The second opens the screen with an
 * existing item's detail in the "grd" extra, then checks the prefilled fields, the stock check and
 * the saved result. The third uses the category picker on its own. Screens pass to each other by
 * taking the started intent off the launching activity's shadow and building the next activity
 * from it, and results come back through receiveResult.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.GoodResponseData;
import art.jupai.com.jupai.bean.LeibieBean;
import art.jupai.com.jupai.util.JSONUtil;

import com.google.gson.Gson;

import org.json.JSONObject;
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

public class UploadPaipinActivityTest extends AppTestCase {

    /**
     * Runs before each test, so each one starts from the picture state preparePictures gives,
     * whatever an earlier test wrote.
     */
    @Before
    public void freshPictureState() {
        preparePictures();
    }

    /**
     * Fills a field by its view id; the cast throws ClassCastException if the id names a view that
     * is not an EditText.
     */
    private static void type(UploadPaipinActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void uploadsItemWithHeadPictureCategoryFieldsAndMorePictures() throws Exception {
        signUp("13900000031", "123456");
        // The file written here is the one handed to the album picker further down, so it must
        // exist before playAlbum runs.
        File picture = PersonProfileActivityTest.writePicture(
                new File(Environment.getExternalStorageDirectory(), "DCIM/seal.jpg"));
        // The publish screen is reached as a user would reach it: clicking the manage page's right
        // title button must start UploadPaipinActivity, and that same intent is used to build it.
        WebViewActivity manage = Robolectric.buildActivity(WebViewActivity.class, MainActivityTest.manageEntry()).setup().get();
        manage.findViewById(R.id.base_title_right).performClick();
        Intent publish = shadowOf(manage).getNextStartedActivity();
        assertEquals(UploadPaipinActivity.class.getName(), publish.getComponent().getClassName());
        final UploadPaipinActivity upload = Robolectric.buildActivity(UploadPaipinActivity.class, publish).setup().get();

        // Clicking the header starts the head-picture flow, which the test answers with pick(0)
        // and playCamera; it then waits for the upload toast instead of asserting at once.
        upload.findViewById(R.id.header_image).performClick();
        PersonProfileActivityTest.pick(0);
        PersonProfileActivityTest.playCamera(upload);
        waitForToast("上传成功");

        upload.findViewById(R.id.leibieEdit).performClick();
        // The picker is started for a result, so its intent comes from
        // getNextStartedActivityForResult; the same intent is passed to receiveResult so the
        // answer matches the request.
        Intent leibieIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
        ChooseLeibieActivity leibie = Robolectric.buildActivity(ChooseLeibieActivity.class, leibieIntent).setup().get();
        // Tapping index 2 picks the category shown below as 油画; the result code and intent the
        // picker set are delivered to the upload screen's onActivityResult.
        ShareContentMakeActivityTest.tap(leibie, 2);
        shadowOf(upload).receiveResult(leibieIntent, shadowOf(leibie).getResultCode(), shadowOf(leibie).getResultIntent());
        assertEquals("油画", ((TextView) upload.findViewById(R.id.leibieEdit)).getText().toString());

        final GridView grid = (GridView) upload.findViewById(R.id.gridView1);
        // Clicking cell 0 starts adding a picture. The count is polled rather than read once,
        // because the album picture only shows up after its upload, when the grid reaches two
        // cells.
        grid.performItemClick(null, 0, 0);
        PersonProfileActivityTest.pick(1);
        ShareContentMakeActivityTest.playAlbum(upload, picture);
        waitFor("album picture uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });

        // Every remaining field is filled before submitting; a stock of 1 passes the check that
        // rejects the 0 tried in the next test.
        type(upload, R.id.paipinNameEditText, "秋山图");
        type(upload, R.id.guigeEdit, "68x136cm");
        type(upload, R.id.changjingEdit, "书房");
        type(upload, R.id.jiegeEdit, "880");
        type(upload, R.id.kucunEdit, "1");
        type(upload, R.id.good_description, "设色纸本");
        // Success shows as the toast, after which the screen must be finishing.
        upload.findViewById(R.id.login_submit).performClick();
        waitForToast("上传拍品成功");
        assertTrue(upload.isFinishing());
    }

    @Test
    public void editsItemOpenedWithItsDetail() throws Exception {
        signUp("13900000032", "123456");
        // The second image differs from the head only by its ?1 query, so the final check can tell
        // whether the second image survived the edit.
        String head = server.url() + "files/ad1.png";
        // The item is created through the API, not the screen; its detail, parsed into
        // GoodResponseData, is what the screen receives in the "grd" extra.
        String added = request("mall/goods/item/add", "categoryId", "101", "name", "兰亭序", "price", "100",
                "stock", "1", "attr", "[{\"ga_key\":\"规格\",\"ga_value\":\"50x100cm\"}]",
                "desc", "[{\"gd_type\":\"0\",\"gd_desc\":\"临本\"}]",
                "image", "[{\"gi_img\":\"" + head + "\",\"gi_sort\":\"0\"},{\"gi_img\":\"" + head + "?1\",\"gi_sort\":\"1\"}]");
        String id = new JSONObject(JSONUtil.getData(added)).getString("g_id");
        GoodResponseData grd = new Gson().fromJson(JSONUtil.getData(request("mall/goods/item/detail", "id", id)),
                GoodResponseData.class);
        UploadPaipinActivity edit = Robolectric.buildActivity(UploadPaipinActivity.class,
                new Intent(MyApplication.getApplication(), UploadPaipinActivity.class).putExtra("grd", grd)).setup().get();
        // Category 101 must show by its name, 楷书; the attribute and description rows fill the size
        // and description fields, and the grid count of 2 matches the two images sent.
        assertEquals("楷书", ((TextView) edit.findViewById(R.id.leibieEdit)).getText().toString());
        assertEquals("兰亭序", ((EditText) edit.findViewById(R.id.paipinNameEditText)).getText().toString());
        assertEquals("50x100cm", ((EditText) edit.findViewById(R.id.guigeEdit)).getText().toString());
        assertEquals("临本", ((EditText) edit.findViewById(R.id.good_description)).getText().toString());
        assertEquals(2, ((GridView) edit.findViewById(R.id.gridView1)).getAdapter().getCount());

        // The toast is read straight after the click with no wait, so a zero stock must be
        // rejected on the click itself, before any request.
        type(edit, R.id.kucunEdit, "0");
        edit.findViewById(R.id.login_submit).performClick();
        assertEquals("库存必须大于0", ShadowToast.getTextOfLatestToast());
        // 10000000000 is above Integer.MAX_VALUE (2147483647), so a stock that cannot be an int
        // must give the same message as zero.
        type(edit, R.id.kucunEdit, "10000000000");
        edit.findViewById(R.id.login_submit).performClick();
        assertEquals("库存必须大于0", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.kucunEdit, "3");
        type(edit, R.id.jiegeEdit, "120");
        edit.findViewById(R.id.login_submit).performClick();
        waitForToast("上传拍品成功");
        // The detail is fetched again: price 120 comes back as "120.0" and stock as "3", and the
        // name and the second image URL are kept.
        String saved = request("mall/goods/item/detail", "id", id);
        assertTrue(saved, saved.contains("\"g_price\":\"120.0\"") && saved.contains("\"g_stock\":\"3\""));
        assertTrue(saved, saved.contains("\"g_name\":\"兰亭序\"") && saved.contains(head + "?1"));
    }

    @Test
    public void categoryWithChildrenOpensTheNextLevelAndALeafReturns() throws Exception {
        ChooseLeibieActivity leibie = Robolectric.buildActivity(ChooseLeibieActivity.class).setup().get();
        // Index 0 has children, so tapping it must keep the picker open; index 1 on the level then
        // shown is a leaf, which finishes the picker with the chosen LeibieBean in
        // "datafromchoose".
        ShareContentMakeActivityTest.tap(leibie, 0);
        assertFalse(leibie.isFinishing());
        ShareContentMakeActivityTest.tap(leibie, 1);
        assertTrue(leibie.isFinishing());
        LeibieBean chosen = (LeibieBean) shadowOf(leibie).getResultIntent().getSerializableExtra("datafromchoose");
        assertEquals("102", chosen.getC_id());
        assertEquals("行书", chosen.getC_name());
    }
}
