/*
 * Message center: shows the message list in a MessageListFragment and adds a right-side "清空消息"
 * text button that opens a confirm dialog. On confirm it deletes all stored messages, reloads the
 * fragment and broadcasts "msg_count_update", so MainActivity's receiver recounts unread messages
 * and hides the red point.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.list.MessageListFragment;
import art.jupai.com.jupai.widget.InsureHelperDialog;
import art.jupai.com.jupai.widget.InsureHelperDialog.CostumWidgetClickListener;

/** 消息中心
 */
public class MessageListActivity extends BaseActivity {

    /**
     * Kept in a field so the confirm handler can reload the same fragment after the messages are
     * deleted.
     */
    private MessageListFragment mlf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mlf = MessageListFragment.newInstance(0);
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, mlf).commitAllowingStateLoss();

        setRightTextOnClickLisenter(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSureDialog();
            }
        }, "清空消息");
    }

    @Override
    public void setPageTitle() {
        setMyTitle("消息中心");
    }

    private void showSureDialog() {
        InsureHelperDialog rd = new InsureHelperDialog(this, "删除信息", "您确定要删除全部消息吗？", "确定", "取消");
        rd.setCostumClick(new CostumWidgetClickListener() {
            @Override
            public void onSecondButtonClick() {}

            @Override
            public void onFirstButtonClick() {
                // The order matters: deleting first means both the reloaded list and the
                // broadcast-triggered recount see the emptied database.
                DBHelper.getInstance(MyApplication.getApplication()).deleteAllMessage();
                mlf.reLoadData();
                sendBroadcast(new Intent("msg_count_update"));
            }

            @Override
            public void onCancelButtonClick() {}
        });
        rd.show();
    }
}
