/*
 * Shows one of two nearby lists, chosen by the "from" intent extra: 0, the default, loads
 * "found/nearBy/userlist" with the collectors title, and any other value loads
 * "found/nearBy/celebrity" with the masters title. The value is also saved under "fmingjia" in
 * SpUtil before the list fragment is created, and the request carries the current user's province
 * code.
 */
package art.jupai.com.jupai.ui;

import android.os.Bundle;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.list.NearbyFriendTeacherListFragment;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;

/** 附近的朋友跟名家
 */
public class NearbyFriendTeacherActivity extends BaseActivity {

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_friend_teacher);
        // A missing extra gives 0, which selects the user list.
        from = getIntent().getIntExtra("from", 0);
        SpUtil.getInstance().saveInteger("fmingjia", from);
        // from is read first because getNetUtil picks its endpoint from it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, NearbyFriendTeacherListFragment.newInstance(getNetUtil())).commitAllowingStateLoss();
        // Called after from is set, so the title matches the chosen list.
        setPageTitle();
    }

    @Override
    public void setPageTitle() {
        setMyTitle(from == 0 ? "附近的藏友" : "附近的名家");
    }

    private NetUtil getNetUtil() {
        NetUtil netUtil = new NetUtil(this, from == 0 ? "found/nearBy/userlist" : "found/nearBy/celebrity");
        // Sends the current user's province code as "provinceCode".
        netUtil.setParams("provinceCode", Utils.getUser().getU_provinceCode());
        return netUtil;
    }

}
