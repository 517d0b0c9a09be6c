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
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(
                            R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            ViewUtil.setAvatarToRounderCorner(Utils.getUser().getU_avatar(),avatar, options);
        }

        realName.setText(SpUtil.getInstance().getString("uce_realname"));
        idCard.setText(SpUtil.getInstance().getString("uce_idcard"));
        switch (SpUtil.getInstance().getInteger("uce_status")) {
            case 0:
                status.setText("\u8ba4\u8bc1\u4e2d");
                status.setBackgroundResource(R.drawable.out_line_red_center_trans);
                break;
            case 1:
                status.setText("\u8ba4\u8bc1\u901a\u8fc7");
                status.setBackgroundResource(R.drawable.out_line_green_center_trans);
                break;
            case 2:
                status.setText("\u91cd\u65b0\u8ba4\u8bc1");
                status.setBackgroundResource(R.drawable.out_line_gray_center_trans);
                break;
        }
        if(SpUtil.getInstance().getInteger("uce_status")==2){
            findViewById(R.id.clickera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(RealNameRecognizeActivity.class);
                    finish();
                }
            });
        }
    }

    @Override
    public void setPageTitle() {
        setMyTitle("\u5b9e\u540d\u8ba4\u8bc1");
    }
}
