/*
 * Covers FindPasswordActivity in the two modes reached from LoginActivity's register and
 * forgot-password buttons. It tests creating an account, resetting a password and then signing in
 * with it, and the toasts shown for incomplete or wrong forms. open stores the controller in a
 * field that closeScreen uses after each test, so every test must call open. Verification codes
 * are read back from the test server with server.lastCode, and only after getCode has waited for
 * the code-sent toast.
 */
package art.jupai.com.jupai.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.db.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FindPasswordActivityTest extends AppTestCase {

    /**
     * Set by open and torn down by closeScreen after every test.
     */
    private ActivityController<FindPasswordActivity> controller;

    /** Opens FindPasswordActivity the way LoginActivity's button does. */
    private FindPasswordActivity open(int button) {
        // The screen is started from the intent the login button produced, so it gets the same
        // extras that select its mode.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        controller = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup();
        return controller.get();
    }

    /** Closes the screen, which ends its countdown: a tick left running would reach the next test's start. */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the phone into the account field, asks for a code, and waits for the sent toast, after
     * which server.lastCode returns the code for that phone.
     */
    private void getCode(FindPasswordActivity activity, String phone) throws Exception {
        type(activity, R.id.login_account, phone);
        activity.findViewById(R.id.get_vcode_btn).performClick();
        waitForToast("验证码已经发送到您的手机");
    }

    /**
     * Sign-in and reset finish asynchronously, so the test polls for the activity to begin
     * finishing.
     */
    private void waitFinished(final Activity activity) throws Exception {
        waitFor("finish", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void registersAndSignsIn() throws Exception {
        FindPasswordActivity activity = open(R.id.register);
        getCode(activity, "13900000009");
        type(activity, R.id.input_code, server.lastCode("13900000009"));
        type(activity, R.id.editInputPassword, "abc123");
        type(activity, R.id.editSurePassword, "abc123");
        activity.findViewById(R.id.login_submit).performClick();
        waitFinished(activity);
        // Registering stores the new user locally and goes on to MainActivity.
        assertEquals("13900000009", DBHelper.getInstance(MyApplication.getApplication()).getUserInfo().getU_phone());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetsPasswordThatThenSignsIn() throws Exception {
        FindPasswordActivity activity = open(R.id.forgetPassword);
        getCode(activity, "13800000003");
        type(activity, R.id.input_code, server.lastCode("13800000003"));
        type(activity, R.id.editInputPassword, "654321");
        type(activity, R.id.editSurePassword, "654321");
        activity.findViewById(R.id.login_submit).performClick();
        waitFinished(activity);
        // A reset only shows its toast and closes the screen. No other activity is started, so the
        // next step signs in separately to prove the new password works.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_account, "13800000003");
        type(login, R.id.login_password, "654321");
        login.findViewById(R.id.login_submit).performClick();
        waitFinished(login);
        assertEquals("13800000003", DBHelper.getInstance(MyApplication.getApplication()).getUserInfo().getU_phone());
    }

    @Test
    public void refusesIncompleteForms() throws Exception {
        FindPasswordActivity activity = open(R.id.register);
        // With no phone typed, asking for a code is refused. Submitting before any code has been
        // requested is refused with a different message.
        activity.findViewById(R.id.get_vcode_btn).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());
        getCode(activity, "13900000008");
        // Each step fills one more field, and the expected toast names the first field that is
        // still empty or, in the last step, the two passwords that differ.
        String[][] steps = {
                {"", "", "", "请输入短信验证码"},
                {"000000", "", "", "请输入密码"},
                {"000000", "abc123", "", "请再次输入密码"},
                {"000000", "abc123", "abc124", "两次输入密码不一样"}};
        for (String[] step : steps) {
            type(activity, R.id.input_code, step[0]);
            type(activity, R.id.editInputPassword, step[1]);
            type(activity, R.id.editSurePassword, step[2]);
            activity.findViewById(R.id.login_submit).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        String code = server.lastCode("13900000008");
        // The chosen code always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000. The confirm password is set to match, so only the code is wrong.
        type(activity, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.editSurePassword, "abc123");
        activity.findViewById(R.id.login_submit).performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the screen open and stores no user.
        assertFalse(activity.isFinishing());
        assertNull(DBHelper.getInstance(MyApplication.getApplication()).getUserInfo());
    }
}
