/*
 * Shows the certification state saved locally by RealNameRecognizeActivity: the avatar, name, ID
 * and status. uce_status 0 is "in review" (red), 1 "passed" (green) and 2 "certify again" (gray);
 * other values leave the layout's status text. Only status 2 makes the clickera area reopen the
 * form and close this screen.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RealNamingActivity extends BaseActivity {
    private ImageView avatar;
    private TextView realName, idCard, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_naming);
        initViews();
    }

    private void initViews() {
        avatar = (ImageView) findViewById(R.id.avatar);
        realName = (TextView) findViewById(R.id.realName);
        idCard = (TextView) findViewById(R.id.idcard);
        status = (TextView) findViewById(R.id.status);

        if (Utils.isLogined()) {
            // The avatar is drawn only for a logged-in user; the default avatar is shown on
            // failure or an empty URI, and loaded images are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(
                            R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            ViewUtil.setAvatarToRounderCorner(Utils.getUser().getU_avatar(),avatar, options);
        }

        // Values written by doCommit on a successful submission.
        realName.setText(SpUtil.getInstance().getString("uce_realname"));
        idCard.setText(SpUtil.getInstance().getString("uce_idcard"));
        switch (SpUtil.getInstance().getInteger("uce_status")) {
            case 0:
                status.setText("认证中");
                status.setBackgroundResource(R.drawable.out_line_red_center_trans);
                break;
            case 1:
                status.setText("认证通过");
                status.setBackgroundResource(R.drawable.out_line_green_center_trans);
                break;
            case 2:
                status.setText("重新认证");
                status.setBackgroundResource(R.drawable.out_line_gray_center_trans);
                break;
        }
        // Re-reads the status; only a rejected application (2) may be submitted again.
        if(SpUtil.getInstance().getInteger("uce_status")==2){
            findViewById(R.id.clickera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This screen is finished so that going back from the form doesn't return to
                    // the old status.
                    openActivity(RealNameRecognizeActivity.class);
                    finish();
                }
            });
        }
    }

    @Override
    public void setPageTitle() {
        setMyTitle("实名认证");
    }
}
