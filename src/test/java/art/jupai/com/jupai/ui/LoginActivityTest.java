/*
 * Checks LoginActivity's two sign-in modes, password and SMS code, against the test server, and
 * the toasts it shows for empty fields. A sign-in counts as successful when three things hold: the
 * activity finishes, DBHelper holds a user with the typed phone, and MainActivity is the next
 * started activity.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import art.jupai.com.jupai.AppTestCase;
import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void signsInWithPasswordAndOpensMain() throws Exception {
        // setupActivity runs the activity through create, start and resume, so its click handlers
        // are ready.
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.login_password)).setText("123456");
        // Sign-in is asynchronous, so the test polls for finishing instead of asserting at once.
        activity.findViewById(R.id.login_submit).performClick();
        waitFor("sign-in", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("13800000001", DBHelper.getInstance(MyApplication.getApplication()).getUserInfo().getU_phone());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signsInWithSmsCodeAfterCountdown() throws Exception {
        // A controller is kept here so that the activity can be destroyed at the end of the test.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        // Switches the screen to code sign-in before the phone is typed and a code is requested.
        activity.findViewById(R.id.codeLoginLayout).performClick();
        ((EditText) activity.findViewById(R.id.login_account)).setText("13800000002");
        final Button getCode = (Button) activity.findViewById(R.id.get_vcode_btn);
        getCode.performClick();
        // When the code is sent, the button text changes to the countdown wording and the button
        // stays disabled while the countdown runs.
        waitFor("countdown", new Callable<Boolean>() {
            public Boolean call() {
                return getCode.getText().toString().endsWith("秒后重新获取");
            }
        });
        assertFalse(getCode.isEnabled());
        // Submitting with the code field empty is refused even though a code was sent.
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.regist_vcode_edit)).setText(server.lastCode("13800000002"));
        activity.findViewById(R.id.login_submit).performClick();
        waitFor("sign-in", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("13800000002", DBHelper.getInstance(MyApplication.getApplication()).getUserInfo().getU_phone());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // closing ends the countdown, whose ticks would otherwise reach the next test's start
        controller.pause().stop().destroy();
    }

    @Test
    public void refusesEmptyFields() throws Exception {
        // The order matters, since each toast depends on which fields have been filled so far.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.get_vcode_btn).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // An empty account gives different wording on submit than on the get-code button.
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.login_account)).setText("13800000001");
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // In code mode with no code requested, submit asks the user to get a code first.
        activity.findViewById(R.id.codeLoginLayout).performClick();
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // None of the refusals starts another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
