/*
 * Hosts LeibieListFragment for choosing a goods category, reusing the place-choosing layout. It
 * gives the fragment a NetUtil aimed at the category list endpoint with id 0. The fragment is
 * placed with commitAllowingStateLoss, so the replace runs even after state has been saved.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.list.LeibieListFragment;
import art.jupai.com.jupai.util.NetUtil;

public class ChooseLeibieActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, LeibieListFragment.newInstance(getNetUtil())).commitAllowingStateLoss();
    }

    private NetUtil getNetUtil() {
        NetUtil netUtil = new NetUtil(this, "mall/goods/category/lists");
        netUtil.setParams("id", 0);
        return netUtil;
    }
    @Override
    public void setPageTitle() {
        setMyTitle("选择类别");
    }
}
