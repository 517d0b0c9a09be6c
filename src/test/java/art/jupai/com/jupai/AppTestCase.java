package art.jupai.com.jupai;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import art.jupai.com.jupai.app.Constant;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.util.Bimp;
import art.jupai.com.jupai.util.FileUtils;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it is joined (MyApplication from the manifest) against the backend replacement,
 * started fresh for each test; resets the static state that Robolectric keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        // Each test gets its own server address through this property; it is cleared again in
        // stopBackend.
        System.setProperty(Constant.SERVER_PROPERTY, server.url());
        // Clears the static DBHelper instance so each test opens the database afresh. The field is
        // found by name, so renaming it breaks every test.
        Field field = DBHelper.class.getDeclaredField("dbHelper");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty(Constant.SERVER_PROPERTY);
    }

    /** Idles the main looper until the condition holds (network answers are posted to it), or fails after 10 s. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle first so that answers already posted to the main looper run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop; the condition is checked at least once after
                // the deadline passes.
                fail("timed out waiting for " + what);
            }
            // Gives the network thread time to answer before the looper is idled again.
            Thread.sleep(20);
        }
    }

    /** Waits until the given toast text is shown. */
    protected void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /**
     * Plays Android's media provider, which a file:// camera output goes through when the camera is
     * started (targetSdkVersion 23); Robolectric has none.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String authority, String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return bundle;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** Registers the media provider stand-in so that the camera can be started. */
    protected void installMediaProvider() {
        // Registered under the authority "media".
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    /** Mounts the storage, grants the picture permissions, empties the picked pictures and starts the upload folder afresh. */
    protected void preparePictures() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SDPATH and tempSelectBitmap are static and survive between tests, so both are reset
        // here.
        FileUtils.SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jupai/temp/";
        Bimp.tempSelectBitmap.clear();
        shadowOf(MyApplication.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        installMediaProvider();
    }

    /** Sends one request through the app's NetUtil and returns the answer. */
    protected String request(String path, String... keyValues) throws Exception {
        NetUtil netUtil = new NetUtil(MyApplication.getApplication(), path);
        // Arguments are read as key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            netUtil.setParams(keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the listener hand the answer out. null means no answer yet, so
        // a null result times out in waitFor.
        final String[] answer = new String[1];
        netUtil.postRequest("", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                answer[0] = result;
            }
        });
        waitFor(path, new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /** Registers a member and signs in, storing the user as LoginActivity does. */
    protected UserBean signUp(String phone, String password) throws Exception {
        // The captcha is requested first so that server.lastCode has a code for this phone.
        request("user/common/getCaptcha", "phone", phone, "type", "3");
        String result = request("user/common/register", "phone", phone, "password", password,
                "captcha", server.lastCode(phone));
        if (!JSONUtil.isSuccess(result)) {
            fail(result);
        }
        UserBean user = new Gson().fromJson(JSONUtil.getData(result), UserBean.class);
        DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(user);
        return user;
    }
}
