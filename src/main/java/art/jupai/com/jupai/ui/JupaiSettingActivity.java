/*
 * Settings screen with two on/off switches drawn as open or close images, each backed by a boolean
 * stored through SpUtil under "allow_add" and "allow_friends". initData redraws both images from
 * storage. onClick flips the stored value for the tapped key, then redraws.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.util.SpUtil;

public class JupaiSettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView allow_add, allow_friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jupai_setting);
		initViews();
	}

	private void initViews() {
		allow_add = (ImageView) findViewById(R.id.allow_add);
		allow_friends = (ImageView) findViewById(R.id.allow_friends);

		allow_add.setOnClickListener(this);
		allow_friends.setOnClickListener(this);
		// 初始化
		initData();
	}

	private void initData() {
		allow_add.setImageResource(SpUtil.getInstance().getBoolean("allow_add") ? R.drawable.open
				: R.drawable.close);
		allow_friends.setImageResource(SpUtil.getInstance().getBoolean("allow_friends") ? R.drawable.open
				: R.drawable.close);
	}

	@Override
	public void setPageTitle() {
		setMyTitle("象聚书画设置");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allow_friends:
			// Reads, inverts and saves the flag, then redraws from storage rather than from local
			// state.
			SpUtil.getInstance().saveBoolean("allow_friends",
					!SpUtil.getInstance().getBoolean("allow_friends"));
			initData();
			break;
		case R.id.allow_add:
			SpUtil.getInstance().saveBoolean("allow_add",
					!SpUtil.getInstance().getBoolean("allow_add"));
			initData();
			break;
		default:
			break;
		}
	}
}
