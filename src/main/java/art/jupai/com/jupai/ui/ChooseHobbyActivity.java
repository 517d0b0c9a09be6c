/*
 * Hosts HobbyListFragment as the page for choosing hobbies. It hands the fragment a NetUtil aimed
 * at the server's default-settings endpoint with the key "hobby". The fragment is placed with
 * commitAllowingStateLoss, so the replace runs even after state has been saved.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.list.HobbyListFragment;
import art.jupai.com.jupai.util.NetUtil;

public class ChooseHobbyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hobby);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, HobbyListFragment.newInstance(getNetUtil())).commitAllowingStateLoss();
    }

    private NetUtil getNetUtil() {
        NetUtil netUtil = new NetUtil(this, "user/setting/getDefault");
        netUtil.setParams("key", "hobby");
        return netUtil;
    }
    @Override
    public void setPageTitle() {
        setMyTitle("选择您的爱好");
    }
}
