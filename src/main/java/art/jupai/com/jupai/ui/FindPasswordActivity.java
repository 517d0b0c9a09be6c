/*
 * Handles two flows on one form, registration and password reset, chosen by the "from" extra. The
 * user first requests an SMS code for the phone number. On success, startTime runs a 60-second
 * countdown thread that posts the remaining seconds to handler, which keeps the code button
 * disabled until the count ends. commitForm requires that a code was requested, that all fields
 * are filled and that both passwords match, then posts phone, password and code to the register or
 * reset endpoint. Registration saves the returned user through DBHelper and opens MainActivity,
 * while reset just closes the page.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.ViewUtil;

import com.google.gson.Gson;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String FROM_EXTRA = "from";
    public static final int FROM_REGISTER = 1;
    public static final int FROM_FIND_PASSWORD = 2;
    /**
     * Holds the "from" extra, which is 0 when absent. Zero matches neither case in setPageTitle,
     * so the layout's title and button text stay unchanged.
     */
    private int fromPage;

    private Button login_submit, textGetVcode;
    private EditText login_account, input_code;
    private EditText editInputPassword, editSurePassword;

    /**
     * Seconds left in the countdown, -1 before the first countdown. It is volatile because the
     * countdown thread writes it while the UI thread reads it in startTime.
     */
    private volatile int time = -1;
    /**
     * Set true when a code request succeeds, and it stays true after the countdown ends, so
     * commitForm keeps accepting the form. onDestroy sets it false to stop the countdown thread.
     */
    private volatile Boolean isGetVcode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        fromPage = getIntent().getIntExtra(FROM_EXTRA, 0);
        initViews();
        setPageTitle();
    }

    private void initViews() {
        login_submit = (Button) findViewById(R.id.login_submit);
        textGetVcode = (Button) findViewById(R.id.get_vcode_btn);
        login_account = (EditText) findViewById(R.id.login_account);
        input_code = (EditText) findViewById(R.id.input_code);
        editInputPassword = (EditText) findViewById(R.id.editInputPassword);
        editSurePassword = (EditText) findViewById(R.id.editSurePassword);
        textGetVcode.setOnClickListener(this);
        login_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_vcode_btn:
                doGetSmsCode();
                break;
            case R.id.login_submit:
                commitForm();
                break;
        }
    }

    @Override
    public void setPageTitle() {
        switch (fromPage) {
            case FROM_REGISTER:
                setMyTitle("注册");
                login_submit.setText("注册");
                break;
            case FROM_FIND_PASSWORD:
                setMyTitle("找回密码");
                login_submit.setText("重置密码");
                break;
        }
    }

    //计时
    private void startTime() {
        // Returns while a countdown is running, so repeated successful requests never start a
        // second thread.
        if (time > 0)
            return;
        time = 60;
        isGetVcode = true;
        new Thread() {
            @Override
            public void run() {
                do {
                    try {
                        Thread.sleep(1000);
                        // The pre-decremented value is sent as the message's what field. For
                        // example, 60 becomes 59 on the first tick, and the loop exits after
                        // sending 0.
                        handler.sendEmptyMessage(--time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (time > 0 && isGetVcode);
                // Runs after the loop, and the pre-decrement then sends -2, which handler treats
                // like any non-positive value by re-enabling the button. This also runs when
                // onDestroy ended the loop, after the sleep in progress.
                time = -1;
                handler.sendEmptyMessage(--time);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the countdown thread leave its loop after its current sleep.
        isGetVcode = false;
    }

    //提交数据
    private void commitForm() {
        // This checks only that a code was successfully requested during this screen's lifetime,
        // whether or not the countdown is still running.
        if (!isGetVcode) {
            showToast("请先获取短信验证码");
        } else if (ViewUtil.isEditTextNull(input_code)) {
            showToast("请输入短信验证码");
        } else if (ViewUtil.isEditTextNull(editInputPassword)) {
            showToast("请输入密码");
        } else if (ViewUtil.isEditTextNull(editSurePassword)) {
            showToast("请再次输入密码");
        } else if (!editInputPassword.getText().toString().equals(editSurePassword.getText().toString())) {
            showToast("两次输入密码不一样");
        } else {
            // Any fromPage other than FROM_REGISTER, including 0, uses the reset endpoint.
            NetUtil netUtil = new NetUtil(this, fromPage == FROM_REGISTER ? "user/common/register" : "user/common/findPasswordByPhone");
            netUtil.setParams("phone", login_account.getText().toString());
            netUtil.setParams("password", editInputPassword.getText().toString());
            netUtil.setParams("captcha", input_code.getText().toString());
            netUtil.postRequest("正在提交...", new RequestStringListener() {
                @Override
                public void onComplete(String result) {
                    if (JSONUtil.isSuccess(result)) {
                        if (fromPage == FROM_REGISTER) {
                            // On registration, the server's data field is parsed as the user and
                            // saved locally before MainActivity opens. A null result leaves the
                            // user on this page.
                            UserBean ub = new Gson().fromJson(JSONUtil.getData(result), UserBean.class);
                            if (ub != null) {
                                DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
                                showToast("注册登录成功");
                                openActivity(MainActivity.class);
                                finish();
                            } else {
                                showToast("用户信息异常");
                            }
                        } else {
                            showToast("密码重置成功");
                            finish();
                        }
                    } else {
                        showToast(JSONUtil.getMessage(result));
                    }
                }
            });
        }
    }

    private void doGetSmsCode() {
        if (ViewUtil.isEditTextNull(login_account)) {
            showToast("请输入电话号码");
            return;
        }
        NetUtil netUtil = new NetUtil(this, "user/common/getCaptcha");
        netUtil.setParams("phone", login_account.getText().toString());
        // The type is 3 for registration and 2 for every other origin, matching the endpoint
        // choice in commitForm.
        netUtil.setParams("type", fromPage == FROM_REGISTER ? 3 : 2);
        netUtil.postRequest("", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                if (JSONUtil.isSuccess(result)) {
                    // The countdown starts only after the server confirms the send, so a failed
                    // request leaves the button enabled and commitForm still blocked.
                    startTime();
                    showToast("验证码已经发送到您的手机");
                } else {
                    showToast(JSONUtil.getMessage(result));
                }
            }
        });
    }


    // Updates the verification code button with the remaining countdown seconds
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Positive values show the seconds left and keep the button disabled, while 0 and
            // below restore the retry text and enable it. The handler is created on the UI thread,
            // so its messages run there and may touch views.
            if (msg.what > 0) {
                textGetVcode.setText(msg.what + "秒后重新获取");
                textGetVcode.setEnabled(false);
            } else {
                textGetVcode.setText("重新获取验证码");
                textGetVcode.setEnabled(true);
            }
        }

    };
}
