/*
 * Drives PersonProfileActivity under Robolectric for an account signed up before each test, with
 * the screen already open. Static helpers stand in for the screens that the profile and other
 * screens start for a result. pick taps a row of the newest dialog, playCamera runs
 * TakePhoteActivity, playAlbum runs ChooseFileActivity, and playCrop answers the crop intent by
 * writing a picture. Each helper takes the next started-for-result intent from the screen's shadow
 * queue, so the calls must follow the order in which the screen starts those activities. The tests
 * cover avatar upload, camera refusal without permission, camera recreation and editing of profile
 * fields, and the package's other tests reuse these helpers.
 */
package art.jupai.com.jupai.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.camerademo.TakePhoteActivity;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.widget.zhy.imageloader.ChooseFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonProfileActivityTest extends AppTestCase {

    /**
     * Kept beside the activity so a test can drive its lifecycle, as the pause and resume in the
     * profile-editing test does.
     */
    private ActivityController<PersonProfileActivity> controller;
    private PersonProfileActivity activity;

    @Before
    public void openProfile() throws Exception {
        // Marked mounted before the screen is built, so the storage state is settled when it
        // starts and pictures can be written under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Uses a number that the other test classes here don't use, so this class works on its own
        // account.
        signUp("13900000016", "123456");
        // setup() takes the activity through create, start and resume, so its views and dialogs
        // are live when a test starts.
        controller = Robolectric.buildActivity(PersonProfileActivity.class).setup();
        activity = controller.get();
    }

    /** Writes a small real picture (JPEG, or PNG for a .png name). */
    static File writePicture(File file) throws Exception {
        // Creates missing parent folders, such as DCIM or a camera output folder, before the
        // stream opens, since FileOutputStream fails when the directory is absent.
        file.getParentFile().mkdirs();
        // A small bitmap filled with one colour is enough to give the decoders real image data.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // The format follows the file extension: a .png name gets PNG and any other name gets
        // JPEG. The quality of 90 only affects JPEG.
        bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Returns the same file so a caller can write a picture and pass it on in one expression,
        // as the album tests do.
        return file;
    }

    /** Taps a row of the bottom list dialog (InsureHelperListDialog) shown last. */
    static void pick(int position) {
        // Reads whichever dialog was shown last, so it must be called right after the tap that
        // opens the list dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        // Builds the row view from the adapter so that a listener which reads the clicked view
        // gets a real one. The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Plays the camera started by TakePhoteActivity and hands its result to the screen that started it. */
    static void playCamera(Activity screen) throws Exception {
        // The screen must already have started TakePhoteActivity for a result, and the asserts
        // check that this is the next queued intent.
        Intent takeIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TakePhoteActivity.class.getName(), takeIntent.getComponent().getClassName());
        TakePhoteActivity take = Robolectric.buildActivity(TakePhoteActivity.class, takeIntent).setup().get();
        // Once set up, TakePhoteActivity has queued an image-capture intent, which is played here
        // in place of a camera app.
        Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the picture at the EXTRA_OUTPUT path, as a camera app would, because the result
        // intent below carries no data.
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera screen must finish after handling the result, or it would have no result to
        // hand on.
        assertTrue(take.isFinishing());
        // Passes the original intent so Robolectric can match it to the request code the screen
        // used. The result code and intent come from TakePhoteActivity.
        shadowOf(screen).receiveResult(takeIntent, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
    }

    /** Picks the picture in the album (ChooseFileActivity) and hands the result to the screen that opened it. */
    static void playAlbum(Activity screen, File picture) {
        Intent chooseIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChooseFileActivity choose = Robolectric.buildActivity(ChooseFileActivity.class, chooseIntent).setup().get();
        GridView pictures = (GridView) choose.findViewById(R.id.choose_file_grid);
        // Clicks every grid item equal to the given file. If none matches, nothing is clicked and
        // the isFinishing assert fails.
        for (int i = 0; i < pictures.getAdapter().getCount(); i++) {
            if (picture.equals(pictures.getAdapter().getItem(i))) {
                pictures.performItemClick(null, i, i);
            }
        }
        assertTrue(choose.isFinishing());
        shadowOf(screen).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /** Plays Android's crop app: writes the picture it was asked to write and answers RESULT_OK. */
    static void playCrop(Activity screen, String ext) throws Exception {
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Checks that the screen asked for the crop action by name and that the input it points at
        // exists on disk.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(new File(crop.getData().getPath()).exists());
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Camera pictures are expected to be cropped to a jpg and album pictures to a png, as the
        // callers' ext arguments show.
        assertTrue(output.getName().endsWith("." + ext));
        writePicture(output);
        // Answers with no data, so the screen must read the crop from the output file it chose.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Waits until the stored user's avatar differs from old, then checks that it points into the
     * test server's files path. Passing "" for a new account makes any non-empty avatar count as a
     * change.
     */
    private void waitForAvatarChange(final String old) throws Exception {
        waitFor("avatar upload", new Callable<Boolean>() {
            public Boolean call() {
                return !old.equals(Utils.getUser().getU_avatar());
            }
        });
        assertTrue(Utils.getUser().getU_avatar().startsWith(server.url() + "files/"));
    }

    @Test
    public void uploadsAvatarFromCameraAndAlbumAfterCrop() throws Exception {
        // Grants storage and camera permissions before tapping, so the camera path runs without a
        // permission prompt, unlike refusesCameraWithoutPermission.
        shadowOf(MyApplication.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        installMediaProvider();
        activity.findViewById(R.id.avatar_space).performClick();
        // Row 0 of the avatar dialog is the camera and row 1 is the album.
        pick(0);
        playCamera(activity);
        playCrop(activity, "jpg");
        waitForAvatarChange("");
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Keeps the first URL, so the second upload only passes if it produces a different avatar.
        String first = Utils.getUser().getU_avatar();

        // Puts a PNG in DCIM so the album chooser can list it and the crop is expected as png.
        File picture = writePicture(new File(Environment.getExternalStorageDirectory(), "DCIM/ink.png"));
        activity.findViewById(R.id.avatar_space).performClick();
        pick(1);
        playAlbum(activity, picture);
        playCrop(activity, "png");
        waitForAvatarChange(first);
    }

    @Test
    public void refusesCameraWithoutPermission() {
        activity.findViewById(R.id.avatar_space).performClick();
        pick(0);
        // With no permission granted, the screen's permission request shows up as a
        // started-for-result intent with request code 101.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Answers that request as denied, as the system would.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有权限使用相机拍照", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the denial no camera or other activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraKeepsItsFileWhenItsScreenIsRecreated() throws Exception {
        preparePictures();
        activity.findViewById(R.id.avatar_space).performClick();
        pick(0);
        Intent takeIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<TakePhoteActivity> take = Robolectric.buildActivity(TakePhoteActivity.class, takeIntent).setup();
        Intent camera = shadowOf(take.get()).getNextStartedActivityForResult().intent;
        // Recreates TakePhoteActivity after it has launched the camera, as happens when the system
        // rebuilds a screen in the background.
        take.recreate();
        // The recreated screen must not launch a second camera.
        assertNull(shadowOf(take.get()).getNextStartedActivityForResult());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadowOf(take.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // The result's "uri" extra must still be the output chosen before recreation.
        assertEquals(output.toString(), shadowOf(take.get()).getResultIntent().getStringExtra("uri"));
    }

    @Test
    public void genderRefusedByTheServerIsNotKept() throws Exception {
        String gender = Utils.getUser().getUe_gender();
        // Clearing the cookie makes the server refuse the gender change.
        SpUtil.getInstance().saveString("cookie", "");
        ListView first = (ListView) activity.findViewById(R.id.first_listView);
        // Row 2 of the first list is gender, and option 1 sets it to "2" (女), as
        // editsNicknameGenderIntroductionAndHobby shows.
        first.performItemClick(null, 2, 2);
        pick(1);
        waitForToast("请先登录");
        assertFalse(ShadowToast.showedToast("修改成功"));
        // Neither the stored gender nor the row may change when the server refuses.
        assertEquals(gender, Utils.getUser().getUe_gender());
        assertEquals("--", row(first, 2));
    }

    /**
     * Fills editText1 of the newest alert dialog and confirms it with the positive button.
     */
    private void enterText(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds a fresh row view from the adapter each time, so it reflects the adapter's current
     * data rather than a cached view.
     */
    private String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(com.evdatix.widget.R.id.extTitle))
                .getText().toString();
    }

    @Test
    public void editsNicknameGenderIntroductionAndHobby() throws Exception {
        final ListView first = (ListView) activity.findViewById(R.id.first_listView);
        // A new account shows "--" for gender.
        assertEquals("--", row(first, 2));
        first.performItemClick(null, 0, 0);
        enterText("墨客");
        first.performItemClick(null, 2, 2);
        pick(1);
        activity.findViewById(R.id.user_setting_introduction).performClick();
        enterText("喜欢山水画");
        // The nickname, gender and introduction saves finish asynchronously, so the test waits
        // until all three values are in the stored user.
        waitFor("profile saved", new Callable<Boolean>() {
            public Boolean call() {
                UserBean ub = Utils.getUser();
                return "墨客".equals(ub.getU_nickname()) && "2".equals(ub.getUe_gender())
                        && "喜欢山水画".equals(ub.getUser_setting_introduction());
            }
        });
        assertEquals("墨客", row(first, 0));
        assertEquals("女", row(first, 2));
        assertEquals("喜欢山水画", ((TextView) activity.findViewById(R.id.user_setting_introduction)).getText());
        // Only checks that row 3 opens ChoosePlaceActivity. The place itself is covered by the
        // share tests.
        first.performItemClick(null, 3, 3);
        assertEquals(ChoosePlaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ListView second = (ListView) activity.findViewById(R.id.second_listView);
        second.performItemClick(null, 0, 0);
        Intent hobbyIntent = shadowOf(activity).getNextStartedActivity();
        final ChooseHobbyActivity hobby = Robolectric.buildActivity(ChooseHobbyActivity.class, hobbyIntent).setup().get();
        final ListView hobbies = ((BaseListFragment) hobby.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment)).getListView();
        // Waits for the hobby list to load more than three rows, so the third data row below can
        // be read.
        waitFor("hobbies", new Callable<Boolean>() {
            public Boolean call() {
                return hobbies.getAdapter() != null && hobbies.getAdapter().getCount() > 3;
            }
        });
        // Skips the header rows. With one header the position is 3, the third hobby.
        int position = hobbies.getHeaderViewsCount() + 2;
        assertEquals("油画", hobbies.getAdapter().getItem(position));
        hobbies.performItemClick(null, position, position);
        // The hobby screen finishes once the choice is saved.
        waitFor("hobby saved", new Callable<Boolean>() {
            public Boolean call() {
                return hobby.isFinishing();
            }
        });
        assertEquals("油画", Utils.getUser().getUser_setting_hobby());
        // Pauses and resumes as on return from the hobby screen, then checks that the row shows
        // the saved hobby.
        controller.pause().resume();
        assertEquals("油画", row(second, 0));
        // Asks the server itself, so the test proves the edits reached it and not only local
        // storage.
        String mine = request("user/common/myInfo");
        assertTrue(mine, mine.contains("\"u_nickname\":\"墨客\"") && mine.contains("\"ue_gender\":\"2\"")
                && mine.contains("\"user_setting_hobby\":\"油画\""));
    }
}
