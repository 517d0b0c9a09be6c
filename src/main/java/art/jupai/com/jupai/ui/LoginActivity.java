/*
 * Login screen offering password login or SMS-code login; two tabs switch between them by setting
 * isLoginByCode. doGetSmsCode requests a code, and on success startTime runs a 60-second countdown
 * on a worker thread. The thread posts the remaining seconds to handler, which updates the code
 * button. doLogin checks the inputs, then loginCommitForm posts the phone plus a password or code.
 * A successful login stores the user through DBHelper and opens MainActivity.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout acountLoginLayout, codeLoginLayout;
	private Button get_vcode_btn;
	private EditText login_account, login_password, regist_vcode_edit;
	private RelativeLayout relative_password, relative_vcode;
	private View lineForAcount, lineForCode;
	/**
	 * false means password mode; the two tab layouts switch it.
	 */
	private boolean isLoginByCode = false;
	private ArrayList<String> imagePaths = null;
	private ImageCaptureManager captureManager; // 系统相机
	/**
	 * Seconds left on the code button. It is -1 before any countdown and ends below zero after
	 * one. It is volatile because the worker thread writes it and the UI thread reads it.
	 */
	private volatile int time = -1;
	/**
	 * Set when a countdown starts and cleared in onDestroy to stop the worker loop; code login
	 * requires it to be true.
	 */
	private volatile Boolean isGetVcode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		acountLoginLayout = (LinearLayout) findViewById(R.id.acountLoginLayout);
		codeLoginLayout = (LinearLayout) findViewById(R.id.codeLoginLayout);
		relative_password = (RelativeLayout) findViewById(R.id.relative_password);
		relative_vcode = (RelativeLayout) findViewById(R.id.relative_vcode);
		login_account = (EditText) findViewById(R.id.login_account);
		login_password = (EditText) findViewById(R.id.login_password);
		regist_vcode_edit = (EditText) findViewById(R.id.regist_vcode_edit);
		get_vcode_btn = (Button) findViewById(R.id.get_vcode_btn);
		lineForAcount = findViewById(R.id.lineForAcount);
		lineForCode = findViewById(R.id.lineForCode);

		acountLoginLayout.setOnClickListener(this);
		codeLoginLayout.setOnClickListener(this);
		get_vcode_btn.setOnClickListener(this);
		findViewById(R.id.forgetPassword).setOnClickListener(this);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		// A user who is already logged in skips this screen and goes straight to MainActivity.
		if (Utils.isLogined()) {
			openActivity(MainActivity.class);
			finish();
		}
	}

	/** 测试相机 */
	@SuppressWarnings("unused")
	private void testCarera() {
		// Opens a multi-select picker with a camera option and a limit of nine photos,
		// preselecting imagePaths; the result returns under request code 1.
		PhotoPickerIntent intent = new PhotoPickerIntent(LoginActivity.this);
		intent.setSelectModel(SelectModel.MULTI);
		intent.setShowCarema(true); // 是否显示拍照
		intent.setMaxTotal(9); // 最多选择照片数量
		intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_vcode_btn:
			doGetSmsCode();
			break;
		case R.id.login_submit:
			doLogin();
			break;
		case R.id.acountLoginLayout:
			// Each tab shows its own underline and input row and hides the other's.
			isLoginByCode = false;
			lineForAcount.setVisibility(View.VISIBLE);
			lineForCode.setVisibility(View.INVISIBLE);
			relative_password.setVisibility(View.VISIBLE);
			relative_vcode.setVisibility(View.GONE);
			break;
		case R.id.codeLoginLayout:
			isLoginByCode = true;
			lineForCode.setVisibility(View.VISIBLE);
			lineForAcount.setVisibility(View.INVISIBLE);
			relative_password.setVisibility(View.GONE);
			relative_vcode.setVisibility(View.VISIBLE);
			break;
		case R.id.register:
			Intent intent = new Intent();
			// Register and forgot-password both open FindPasswordActivity; FROM_EXTRA tells it
			// which flow to run.
			intent.putExtra(FindPasswordActivity.FROM_EXTRA, FindPasswordActivity.FROM_REGISTER);
			intent.setClass(this, FindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.forgetPassword:
			Intent myIntent = new Intent();
			myIntent.putExtra(FindPasswordActivity.FROM_EXTRA, FindPasswordActivity.FROM_FIND_PASSWORD);
			myIntent.setClass(this, FindPasswordActivity.class);
			startActivity(myIntent);
			break;
		default:
			break;
		}
	}

	// 获取验证码
	private void doGetSmsCode() {
		if (ViewUtil.isEditTextNull(login_account)) {
			showToast("请输入电话号码");
			return;
		}

		NetUtil netUtil = new NetUtil(this, "user/common/getCaptcha");
		netUtil.setParams("phone", login_account.getText().toString());
		// The phone and a type of 1 are sent; the countdown starts only after the server reports
		// success.
		netUtil.setParams("type", 1);
		netUtil.postRequest("", new RequestStringListener() {

			@Override
			public void onComplete(String result) {
				if (JSONUtil.isSuccess(result)) {
					startTime();
					showToast("验证码已经发送到您的手机");
				} else {
					showToast(JSONUtil.getMessage(result));
				}

			}
		});

	}

	/** 拉起倒计时 */
	private void startTime() {
		// Ignores the call while a countdown is running, so a second successful request cannot
		// start another thread.
		if (time > 0)
			return;
		time = 60;
		isGetVcode = true;
		new Thread() {
			public void run() {
				// Trace: time starts at 60. Each second it is decremented and sent (59, 58, ...
				// 0). The loop stops at 0, or sooner once isGetVcode is false. An interrupt is
				// printed and the loop continues.
				do {
					try {
						Thread.sleep(1000);
						handler.sendEmptyMessage(--time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} while (time > 0 && isGetVcode);
				// Sets time to -1, then --time makes it -2 and sends -2, which the handler treats
				// as finished. Because time is no longer above 0, startTime can run again.
				time = -1;
				handler.sendEmptyMessage(--time);
			};

		}.start();
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there. A positive what disables
	 * the button and shows the seconds left; zero or less re-enables it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				get_vcode_btn.setText(msg.what + "秒后重新获取");
				get_vcode_btn.setEnabled(false);
			} else {
				get_vcode_btn.setText("重新获取验证码");
				get_vcode_btn.setEnabled(true);
			}
		};
	};

	// 登陆
	private void doLogin() {
		// Checked in order: the phone first, then, in code mode, that a code was requested and
		// entered; otherwise that a password was entered.
		if (ViewUtil.isEditTextNull(login_account)) {
			showToast("请输入手机号码");
		} else if (isLoginByCode) {
			// isGetVcode is not cleared when the countdown ends, so one earlier request during
			// this screen's life is enough.
			if (!isGetVcode) {
				showToast("请先获取验证码");
			} else if (ViewUtil.isEditTextNull(regist_vcode_edit)) {
				showToast("请输入验证码");
			} else {
				loginCommitForm();
			}
		} else if (ViewUtil.isEditTextNull(login_password)) {
			showToast("请输入密码");
		} else {
			loginCommitForm();
		}
	}

	private void loginCommitForm() {
		NetUtil netUtil = new NetUtil(this, "user/common/login");
		netUtil.setParams("phone", login_account.getText().toString());
		// Sends exactly one credential, matching the current mode.
		if (isLoginByCode) {
			netUtil.setParams("captcha", regist_vcode_edit.getText().toString());
		} else {
			netUtil.setParams("password", login_password.getText().toString());
		}
		netUtil.postRequest("登录中...", new RequestStringListener() {

			@Override
			public void onComplete(String result) {
				if (JSONUtil.isSuccess(result)) {
					// When the data parses to null, a toast is shown and the screen stays open; on
					// success the user is saved through the application context before
					// MainActivity opens.
					UserBean ub = new Gson().fromJson(JSONUtil.getData(result), UserBean.class);
					if (ub != null) {
						showToast("登录成功");
						DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
						openActivity(MainActivity.class);
						finish();
					} else {
						showToast("用户信息异常");
					}

				} else {
					showToast(JSONUtil.getMessage(result));
				}

			}
		});
	}

	@Override
	public void setPageTitle() {
		setMyTitle("登录");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the worker loop exit at its next check, within about one second.
		isGetVcode = false;
	}

}
