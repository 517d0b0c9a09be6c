/*
 * Shows the settings screen: a two-row list whose first row opens JupaiSettingActivity, plus a
 * logout button. Logout posts to the logout endpoint, and only after the server reports success
 * does it remove the stored user row and the "cookie" and "uce_status" preferences and call the
 * application's onTerminate. On failure the server's message is shown and local login data is left
 * as it was.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;

import com.evdatix.widget.list.CustomListView;

public class SystemSettingActivity extends BaseActivity {
    private CustomListView clv01;
    private Button loginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        initViews();
    }

    @Override
    public void setPageTitle() {
        setMyTitle("系统设置");
    }

    private void initViews(){
        clv01= (CustomListView) findViewById(R.id.first_listView);
        // Each put chain followed by add() appends one row, so the order of these calls sets the
        // positions handled in the click listener.
        clv01.put("title","象聚书画设置").put("setAvator",R.drawable.sb_rightarrow).add();
        clv01.put("title","关于象聚书画").put("setAvator",R.drawable.sb_rightarrow).add();
        clv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 is handled; tapping the second row, the about entry, does
                // nothing.
                switch (position){
                    case 0:
                        openActivity(JupaiSettingActivity.class);
                        break;
                }
            }
        });
        loginOut = (Button) findViewById(R.id.loginOut);
        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoginOut();
            }
        });
    }

    private void doLoginOut() {
        NetUtil netUtil=new NetUtil(this,"user/common/logout");
        netUtil.postRequest("正在退出账号...", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                if(JSONUtil.isSuccess(result)){
                    showToast("退出成功");
                    // Local session data is cleared only in the success branch, after the server
                    // has accepted the logout.
                    DBHelper.getInstance(MyApplication.getApplication()).deleteUserInfo();
                    SpUtil.getInstance().deleteSpByKey("cookie");
                    SpUtil.getInstance().deleteSpByKey("uce_status");
                    MyApplication.getApplication().onTerminate();
                }else{
                    showToast(JSONUtil.getMessage(result));
                }
            }
        });
    }
}
