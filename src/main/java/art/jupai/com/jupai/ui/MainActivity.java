/*
 * Builds the app's main screen: a five-page pager with a bottom tab bar, where the pager, the tab
 * clicks and the action bar's right button are tied together by page index. Choosing a page
 * changes the right button's icon and action, and fades the chosen tab's "on" icon and label in
 * and its "off" pair out. During creation it registers a receiver for "msg_count_update"
 * broadcasts, which refreshes the unread-message red point; onDestroy unregisters it. It also
 * posts a profile request: a successful reply stores the user in the local database, and one
 * particular error reply clears stored data and opens login. The fragment list and the four view
 * arrays share indexes 0 to 4, so adding a tab needs an entry in each and a case in both switches.
 */
package art.jupai.com.jupai.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.fragment.DiscoveryFragment;
import art.jupai.com.jupai.fragment.MainFragment;
import art.jupai.com.jupai.fragment.UserPageFragment;
import art.jupai.com.jupai.list.FriendsListFragment;
import art.jupai.com.jupai.list.ShareListFragment;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.widget.TabViewPager;

import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/** 主页
 */
public class MainActivity extends BaseActivity {

    private TabViewPager tabpager;
    /**
     * Highlighted and plain icon for each tab, stacked so that alpha decides which one is visible;
     * the index equals the fragment's pager position.
     */
    private ImageView[] tabOn, tabOff;
    /**
     * Selected and unselected label for each tab, with the same indexing and alpha switching as
     * the icons.
     */
    private TextView[] valueOn, valueOff;
    /**
     * Page fragments in tab order, created once in initBottomMenu; the adapter reads this list, so
     * it must exist before the adapter is attached.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver receiveBroadCast;

    private FragmentStatePagerAdapter pageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the pager, on any data-set change, that each existing
            // page is gone, so pages are rebuilt from getItem rather than reused.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so getItem in onPageSelected
            // reaches the same fragment the pager is showing.
            return fragments.get(position);
        }
    };
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Each case fits the right action-bar button to the page at that position: 0 main, 1
            // friends, 2 share list, 3 discovery, 4 user page.
            switch (position) {
                case 0:
                    setRightButtonImage(R.drawable.fenlei);
                    setRightButtonLisenter(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case 1:
                    setRightButtonImage(R.drawable.sb_fabu);
                    setRightButtonLisenter(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(SearchFriendActivity.class);
                        }
                    });
                    break;
                case 2:
                    setRightButtonImage(R.drawable.sb_fabu);
                    setRightButtonLisenter(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(ShareContentMakeActivity.class);
                        }
                    });
                    break;
                case 3:
                    setRightButtonImage(R.drawable.vrcode);
                    setRightButtonLisenter(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case 4:
                    setRightButtonImage(R.drawable.shenfen);
                    setRightButtonLisenter(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A stored value of 0 for "uce_is_upload" opens
                            // RealNameRecognizeActivity; any other value opens RealNamingActivity.
                            if (SpUtil.getInstance().getInteger("uce_is_upload") == 0)
                                openActivity(RealNameRecognizeActivity.class);
                            else openActivity(RealNamingActivity.class);
                        }
                    });
                    break;
            }
            // Tabs are restyled only once the page's fragment has a view; until then the bar keeps
            // its previous highlight.
            if (pageAdapter.getItem(position).getView() != null) {
                // For position 2, tabOn[2] and valueOn[2] become opaque while tabOff[2] and
                // valueOff[2] turn transparent, and every other index gets the reverse.
                for (int i = 0; i < tabOn.length; i++) {
                    if (i == position) {
                        tabOn[i].setAlpha(1f);
                        tabOff[i].setAlpha(0f);
                        valueOn[i].setAlpha(1);
                        valueOff[i].setAlpha(0);
                    } else {
                        tabOn[i].setAlpha(0f);
                        tabOff[i].setAlpha(1f);
                        valueOn[i].setAlpha(0);
                        valueOff[i].setAlpha(1);
                    }
                }
                pageAdapter.getItem(position).getView().setAlpha(1);
            }

        }

        @SuppressLint("NewApi")
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initBottomMenu, because every findViewById there depends
        // on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initBroadCastReceiver();
        initPushAndAnalytics();
        initBottomMenu();
    }

    private void initPushAndAnalytics() {
        // Turns on encryption for the Umeng analytics data.
        AnalyticsConfig.enableEncrypt(true);
    }

    /** 设置底部菜单栏
     */
    private void initBottomMenu() {
        // The fragment list has to be filled before setAdapter, since getCount reads its size
        // immediately.
        fragments = new ArrayList<Fragment>();
        fragments.add(new MainFragment());
        // The friends list and the share list each receive a NetUtil bound to their own list
        // endpoint.
        fragments.add(FriendsListFragment.newInstance(new NetUtil(this, "user/friends/lists")));
        fragments.add(ShareListFragment.newInstance(new NetUtil(this, "treasure/treasure/lists")));
        fragments.add(new DiscoveryFragment());
        fragments.add(new UserPageFragment());

        // The arrays have length 5 to match the fragment count; onPageSelected loops over
        // tabOn.length, so the two counts must stay equal.
        tabOff = new ImageView[5];
        tabOff[0] = (ImageView) findViewById(R.id.main_menu_home);
        tabOff[1] = (ImageView) findViewById(R.id.main_menu_friends);
        tabOff[2] = (ImageView) findViewById(R.id.main_menu_shaibao);
        tabOff[3] = (ImageView) findViewById(R.id.main_menu_discover);
        tabOff[4] = (ImageView) findViewById(R.id.main_menu_setting);

        tabOn = new ImageView[5];
        tabOn[0] = (ImageView) findViewById(R.id.main_menu_home_on);
        tabOn[1] = (ImageView) findViewById(R.id.main_menu_friends_on);
        tabOn[2] = (ImageView) findViewById(R.id.main_menu_shaibao_on);
        tabOn[3] = (ImageView) findViewById(R.id.main_menu_discover_on);
        tabOn[4] = (ImageView) findViewById(R.id.main_menu_setting_on);

        valueOff = new TextView[5];
        valueOff[0] = (TextView) findViewById(R.id.main_home_unselected);
        valueOff[1] = (TextView) findViewById(R.id.main_friends_unselected);
        valueOff[2] = (TextView) findViewById(R.id.main_shaibao_unselected);
        valueOff[3] = (TextView) findViewById(R.id.main_discover_unselected);
        valueOff[4] = (TextView) findViewById(R.id.main_setting_unselected);

        valueOn = new TextView[5];
        valueOn[0] = (TextView) findViewById(R.id.main_home_selected);
        valueOn[1] = (TextView) findViewById(R.id.main_friends_selected);
        valueOn[2] = (TextView) findViewById(R.id.main_shaibao_selected);
        valueOn[3] = (TextView) findViewById(R.id.main_discover_selected);
        valueOn[4] = (TextView) findViewById(R.id.main_setting_selected);

        tabpager = (TabViewPager) findViewById(R.id.tabpager);
        tabpager.setAdapter(pageAdapter);
        tabpager.setOnPageChangeListener(onPageChangeListener);
        // With 5 fragments the limit is 4, so every page stays alive once loaded and switching
        // tabs never destroys a fragment.
        tabpager.setOffscreenPageLimit(fragments.size() - 1);

        View.OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays 0 for an id that matches no case, so such a click jumps to the home page.
                int currentPage = 0;
                switch (v.getId()) {
                    case R.id.main_menu_home_area:
                        currentPage = 0;
                        break;
                    case R.id.main_menu_friends_erea:
                        currentPage = 1;
                        break;
                    case R.id.main_menu_shaibao_area:
                        currentPage = 2;
                        break;
                    case R.id.main_menu_discover_area:
                        currentPage = 3;
                        break;
                    case R.id.main_menu_setting_area:
                        currentPage = 4;
                        break;
                }
                // Passing false switches pages without the scroll animation.
                tabpager.setCurrentItem(currentPage, false);
                showMsgIcon();
            }
        };
        LinearLayout main_menu_home_area = (LinearLayout) findViewById(R.id.main_menu_home_area);
        main_menu_home_area.setOnClickListener(clickListener);
        LinearLayout main_menu_setting_area = (LinearLayout) findViewById(R.id.main_menu_setting_area);
        main_menu_setting_area.setOnClickListener(clickListener);
        LinearLayout main_menu_discover_area = (LinearLayout) findViewById(R.id.main_menu_discover_area);
        main_menu_discover_area.setOnClickListener(clickListener);
        LinearLayout main_menu_friends_area = (LinearLayout) findViewById(R.id.main_menu_friends_erea);
        main_menu_friends_area.setOnClickListener(clickListener);
        LinearLayout main_menu_shaibao_area = (LinearLayout) findViewById(R.id.main_menu_shaibao_area);
        main_menu_shaibao_area.setOnClickListener(clickListener);
        // ViewPager does not call onPageSelected for the initial page, so the action bar here is
        // set by hand to match page 0.
        showMsgIcon();
        setActionbarLeftImage(R.drawable.messageicon);
        setRightButtonImage(R.drawable.fenlei);
        setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageListActivity.class);
            }
        });
        setRightButtonLisenter(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs after the tabs are set up; its reply comes back asynchronously through the
        // listener.
        synchronizedUserInfo();
    }

    private void synchronizedUserInfo() {
        NetUtil netUtil = new NetUtil(this, "user/common/myInfo");
        // Sends an empty body; the outcome is handled only in onComplete.
        netUtil.postRequest("", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                // On success, the data part of the reply is parsed into a UserBean, and it is
                // stored only when parsing yields a non-null object.
                if (JSONUtil.isSuccess(result)) {
                    Gson gson = new Gson();
                    UserBean ub = gson.fromJson(JSONUtil.getData(result), UserBean.class);
                    if (ub != null) {
                        DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
                    }
                } else if (JSONUtil.getCode(result) == 2 && JSONUtil.getErrorType(result) == 1) {
                    openActivity(LoginActivity.class);
                    DBHelper.getInstance(MyApplication.getApplication()).deleteUserInfo();
                    SpUtil.getInstance().deleteSpByKey("cookie");
                    SpUtil.getInstance().deleteSpByKey("uce_status");
                    // Finishing keeps this screen from coming back when the user presses back on
                    // the login screen.
                    finish();
                }
            }
        });
    }

    @Override
    public void setPageTitle() {
        setMyTitle("象聚书画");
    }

    private void initBroadCastReceiver() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Listens only for "msg_count_update", the action MessageListActivity broadcasts after
        // clearing messages.
        filter.addAction("msg_count_update");
        registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UMShareAPI, so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBroadCastReceiver; without it the receiver would
        // outlive the activity.
        unregisterReceiver(receiveBroadCast);
    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action, although the filter admits only this one.
            if ("msg_count_update".equals(intent.getAction())) {
                showMsgIcon();
            }
        }
    }

    private void showMsgIcon() {
        // Any unread count above 0 shows the red point on the message icon; a count of 0 hides it
        // with GONE.
        if (DBHelper.getInstance(getApplicationContext()).getUnreadMsgCount(-1) > 0)
            showMessageRedPoint(View.VISIBLE);
        else showMessageRedPoint(View.GONE);
    }
}
