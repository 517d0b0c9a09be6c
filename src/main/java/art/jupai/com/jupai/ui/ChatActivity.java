/*
 * Shows a one-to-one conversation with the user whose id and name arrive as intent extras. It
 * lists history through ChatListFragment and sends new messages over the network. The fragment is
 * given a NetUtil preset with this friend's id for the message list. While resumed, the activity
 * writes isChatting=true and chatUserId into SpUtil, and JupaiIntentService reads both to decide
 * whether an incoming chat push should skip the notification and be broadcast here instead.
 * ReceiveBroadCast appends those broadcast messages, and the send callback appends the message the
 * server returns.
 */
package art.jupai.com.jupai.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.ChatMessageBean;
import art.jupai.com.jupai.list.ChatListFragment;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.ViewUtil;

import com.google.gson.Gson;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendMesage;
    private EditText input_content;
    /**
     * Both are set once from the launching intent in onCreate, and they are null when the extras
     * are missing.
     */
    private String friend_id, friend_name;

    private ReceiveBroadCast receiveBroadCast;
    /**
     * Holds the rendered message list. Both the send callback and ReceiveBroadCast append to it,
     * so it must exist before the receiver is registered.
     */
    private ChatListFragment clf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        friend_id = getIntent().getStringExtra("friend_id");
        friend_name = getIntent().getStringExtra("friend_name");
        setPageTitle();
        initViews();
        clf = ChatListFragment.newInstance(getNetUtil());
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // risk of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_f_list, clf).commitAllowingStateLoss();
        setRightButtonImage(R.drawable.right_person);
        setRightButtonLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChatActivity.this, FriendDetailActivity.class);
                intent.putExtra("uid", friend_id);
                startActivity(intent);
            }
        });
        // The receiver lives from onCreate to onDestroy. Broadcasts only arrive for the chat shown
        // while resumed, because the service checks isChatting and chatUserId.
        registerBroadCast();
    }

    private void initViews() {
        sendMesage = (TextView) findViewById(R.id.sendMesage);
        input_content = (EditText) findViewById(R.id.input_content);
        sendMesage.setOnClickListener(this);
    }

    private NetUtil getNetUtil() {
        NetUtil netUtil = new NetUtil(this, "user/message/lists");
        // Filters the message-list request by the friend's id.
        netUtil.setParams("msgdc_receiveUserId", friend_id);
        return netUtil;
    }

    private void registerBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("msg_receive_count");
        registerReceiver(receiveBroadCast, filter);
    }

    private void myUnRegisterBroadCast() {
        // The null check skips unregistering when registration never happened.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }

    private void sendMesage() {
        // When the input check fails, a toast is shown and no request is sent.
        if (ViewUtil.isEditTextNull(input_content)) {
            showToast("聊天内容不能为空");
        } else {
            NetUtil netUtil = new NetUtil(this, "user/message/create");
            // The friend id is the only value sent under msgd_userIds.
            netUtil.setParams("msgd_userIds", friend_id);
            netUtil.setParams("msgdc_content", input_content.getText().toString());
            netUtil.postRequest("发送中...", new RequestStringListener() {
                @Override
                public void onComplete(String result) {
                    if (JSONUtil.isSuccess(result)) {
                        showToast("消息发送成功");
                        input_content.setText("");
                        // The soft keyboard is toggled after a successful send; HIDE_NOT_ALWAYS
                        // leaves it open if it was forced shown.
                        InputMethodManager imm = (InputMethodManager) MyApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // The server returns the created message in its data field. It is appended
                        // locally with its display time set to "刚刚" instead of refetching the
                        // list.
                        ChatMessageBean cmb = new Gson().fromJson(JSONUtil.getData(result), ChatMessageBean.class);
                        if (cmb != null) {
                            cmb.setDisplayTime("刚刚");
                            clf.addMessage(cmb);
                        }
                    } else {
                        showToast(JSONUtil.getMessage(result));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMesage:
                sendMesage();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag on pause makes the push service post a notification while this chat is
        // not in front.
        SpUtil.getInstance().saveBoolean("isChatting", false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        myUnRegisterBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These values are written on every resume, including the return from
        // FriendDetailActivity, so the push service knows which chat is visible.
        SpUtil.getInstance().saveBoolean("isChatting", true);
        SpUtil.getInstance().saveString("chatUserId", friend_id);
    }

    @Override
    public void setPageTitle() {
        setMyTitle(friend_name);
    }


    /**
     * Receives messages that the push service diverts here for the open chat.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("msg_receive_count".equals(intent.getAction())) {
                // The extra is the ChatMessageBean that JupaiIntentService put into the intent,
                // read back as a Serializable.
                ChatMessageBean cmb = (ChatMessageBean) intent.getSerializableExtra("chatMessage");
                clf.addMessage(cmb);
            }
        }
    }
}
