/*
 * Lets the user look up a friend or browse nearby people. The IME search action sends the typed
 * text to FriendDetailActivity, as "phone" when it has at least 11 characters and as "uid"
 * otherwise. A two-row list opens NearbyFriendTeacherActivity with "from" set to 0 or 1. The
 * user's own account id is shown when logged in.
 */
package art.jupai.com.jupai.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;

import com.evdatix.widget.list.CustomListView;

public class SearchFriendActivity extends BaseActivity {
    private EditText inputErea;
    private CustomListView clv01;
    private TextView myjupaino;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        initView();
    }

    @Override
    public void setPageTitle() {
        setMyTitle("添加好友");
    }

    /**
     * Checks length only: "12345678901" and any other text of 11 or more characters count as a
     * phone. Throws on null; the caller passes non-empty text.
     */
    public static boolean isMobileNO(String mobiles) {
        return !(mobiles.length() < 11);
    }

    private void initView() {
        inputErea = (EditText) findViewById(R.id.searchvalue);
        inputErea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); other actions return false and keep
                // their default handling.
                boolean key_down_enter = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtil.showLog("enter key pressed");
                    // Empty input shows a toast instead of starting the detail screen.
                    if (!ViewUtil.isEditTextNull(inputErea)) {
                        String text = inputErea.getText().toString();
                        Intent intent = new Intent();
                        if (!isMobileNO(text)) {
                            intent.putExtra("uid", text);
                        } else {
                            intent.putExtra("phone", text);
                        }
                        // Hides the soft keyboard before the detail screen opens.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        intent.setClass(SearchFriendActivity.this, FriendDetailActivity.class);
                        startActivity(intent);
                    } else {
                        showToast("请输入搜索内容");
                    }
                    key_down_enter = true;
                }

                return key_down_enter;
            }
        });
        clv01 = (CustomListView) findViewById(R.id.first_listView);
        // The order of these adds sets the positions used in onItemClick: 0 "nearby collectors", 1
        // "nearby masters".
        clv01.put("icon", R.drawable.fjcy).put("title", "附近的藏友").add();
        clv01.put("icon", R.drawable.fjmj).put("title", "附近的名家").add();
        // Sizes the list's height to its rows.
        Utils.setListViewHeightBasedOnChildren(clv01);
        myjupaino = (TextView) findViewById(R.id.myjupaino);
        String value = "我的账号:--";
        // Without a login the account shows "--".
        if(Utils.isLogined()){
            value = "我的账号:" + Utils.getUser().getU_id();
        }
        myjupaino.setText(value);


        clv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SearchFriendActivity.this, NearbyFriendTeacherActivity.class);
                // Position 0 sends from 0, and any other position sends from 1.
                if (position == 0) {
                    intent.putExtra("from", 0);
                } else {
                    intent.putExtra("from", 1);
                }
                startActivity(intent);
            }
        });
    }


}
