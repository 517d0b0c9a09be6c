/*
 * Tests RealNameRecognizeActivity's real-name application: an SMS code, three ID pictures each
 * taken by camera or from the album and then cropped, submission, and the status that
 * RealNamingActivity then shows. It also covers refusal of a wrong code, and the status of an
 * existing account read from the server and reached through MainActivity. Picture handling reuses
 * PersonProfileActivityTest's helpers, so the same rule holds: each helper consumes the next
 * started-for-result intent in order.
 */
package art.jupai.com.jupai.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.SpUtil;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static art.jupai.com.jupai.ui.PersonProfileActivityTest.pick;
import static art.jupai.com.jupai.ui.PersonProfileActivityTest.playAlbum;
import static art.jupai.com.jupai.ui.PersonProfileActivityTest.playCrop;
import static art.jupai.com.jupai.ui.PersonProfileActivityTest.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameRecognizeActivityTest extends AppTestCase {

    @Before
    public void mountStorage() {
        // Runs before each test so pictures can be written under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Chooses an ID picture (camera, or the given album picture), plays the crop app and waits for the upload. */
    private void choosePicture(RealNameRecognizeActivity activity, int id, File albumPicture) throws Exception {
        // The given ImageView is tapped to choose a picture for that ID slot.
        final ImageView image = (ImageView) activity.findViewById(id);
        // Keeps the current drawable so the upload is detected when the view's drawable becomes a
        // different object.
        final Drawable before = image.getDrawable();
        image.performClick();
        // A null album picture means camera. This screen starts image capture itself, so
        // playCamera's TakePhoteActivity step doesn't apply.
        if (albumPicture == null) {
            pick(0);
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        } else {
            pick(1);
            playAlbum(activity, albumPicture);
        }
        // The crop extension follows the source: jpg for camera pictures and png for album
        // pictures.
        playCrop(activity, albumPicture == null ? "jpg" : "png");
        waitFor("ID picture upload", new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != before;
            }
        });
    }

    @Test
    public void uploadsThreeIdPicturesChecksCodeAppliesAndShowsStatus() throws Exception {
        signUp("13900000018", "123456");
        installMediaProvider();
        ActivityController<RealNameRecognizeActivity> controller =
                Robolectric.buildActivity(RealNameRecognizeActivity.class).setup();
        final RealNameRecognizeActivity activity = controller.get();
        // The phone field is filled from the signed-up account.
        assertEquals("13900000018", ((TextView) activity.findViewById(R.id.telEdit)).getText().toString());
        ((EditText) activity.findViewById(R.id.real_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.idcardEdit)).setText("44010619900101123X");
        // Requests the SMS code. The toast confirms that it was sent.
        activity.findViewById(R.id.get_login_btn).performClick();
        waitForToast("验证码已经发送到您的手机");
        ((EditText) activity.findViewById(R.id.vcode)).setText(server.lastCode("13900000018"));
        // A submission with a code but no ID pictures is refused.
        activity.findViewById(R.id.login_submit).performClick();
        waitForToast("请先选择身份证图片");

        // byhand and backgr come from the camera, and face comes from a PNG in the album.
        choosePicture(activity, R.id.byhand, null);
        choosePicture(activity, R.id.face,
                writePicture(new File(Environment.getExternalStorageDirectory(), "DCIM/id.png")));
        choosePicture(activity, R.id.backgr, null);
        activity.findViewById(R.id.login_submit).performClick();
        // A successful submission finishes the screen.
        waitFor("application", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("信息提交成功,等待后台审核", ShadowToast.getTextOfLatestToast());
        // The server must hold the name, status "0" and uploaded file paths.
        String query = request("user/certification/query");
        assertTrue(query, query.contains("\"uce_realName\":\"张三\"") && query.contains("\"uce_status\":\"0\"")
                && query.contains("/files/"));

        // A fresh RealNamingActivity must show the name, the ID number and 认证中 for the pending
        // status.
        RealNamingActivity naming = Robolectric.setupActivity(RealNamingActivity.class);
        assertEquals("张三 44010619900101123X 认证中", text(naming, R.id.realName) + " " + text(naming, R.id.idcard)
                + " " + text(naming, R.id.status));
        // closing ends the countdown, whose ticks would otherwise reach the next test's start
        controller.pause().stop().destroy();
    }

    @Test
    public void refusesWrongCode() throws Exception {
        signUp("13900000019", "123456");
        RealNameRecognizeActivity activity = Robolectric.setupActivity(RealNameRecognizeActivity.class);
        // An empty code is refused at once, with no server round trip, so a plain assert is
        // enough.
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.vcode)).setText("000000");
        activity.findViewById(R.id.login_submit).performClick();
        // The wrong code is refused by the server, so the test waits for the toast.
        waitForToast("验证码错误");
    }

    @Test
    public void showsStatusQueriedFromServer() throws Exception {
        // Logs in an existing server account and stores the returned user in the database, so the
        // app starts signed in without its login screen.
        String result = request("user/common/login", "phone", "13800000001", "password", "123456");
        DBHelper.getInstance(MyApplication.getApplication())
                .insertUserInfo(new Gson().fromJson(JSONUtil.getData(result), UserBean.class));
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // MainActivity fetches the real-name status and stores the name under "uce_realname".
        waitFor("real-name status", new Callable<Boolean>() {
            public Boolean call() {
                return "王墨林".equals(SpUtil.getInstance().getString("uce_realname"));
            }
        });
        // Opens the settings area, then the title's right button, which is expected to start
        // RealNamingActivity.
        main.findViewById(R.id.main_menu_setting_area).performClick();
        main.findViewById(R.id.base_title_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RealNamingActivity.class.getName(), next.getComponent().getClassName());
        RealNamingActivity naming = Robolectric.buildActivity(RealNamingActivity.class, next).setup().get();
        assertEquals("王墨林 认证通过", text(naming, R.id.realName) + " " + text(naming, R.id.status));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
