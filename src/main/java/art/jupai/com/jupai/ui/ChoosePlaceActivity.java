/*
 * Hosts ProvinceListFragment for choosing a location. It passes the fragment a region request and
 * a flag telling whether the choice is for the publishing area. The region request carries fixed
 * parameters: with_keys, is_query_sub and region_code.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.list.ProvinceListFragment;
import art.jupai.com.jupai.util.NetUtil;

public class ChoosePlaceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place);
        // The flag defaults to false when the extra is absent; the title always reads as choosing
        // a residence.
        boolean isChoosePublishErea = getIntent().getBooleanExtra("isChoosePublishErea", false);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, ProvinceListFragment.newInstance(getNetUtil(), isChoosePublishErea)).commitAllowingStateLoss();
    }

    private NetUtil getNetUtil() {
        NetUtil netUtil = new NetUtil(this, "common/region/get");
        netUtil.setParams("with_keys", 0);
        netUtil.setParams("is_query_sub", 1);
        netUtil.setParams("region_code", 0);
        return netUtil;
    }

    @Override
    public void setPageTitle() {
        setMyTitle("选择居住地");
    }
}
