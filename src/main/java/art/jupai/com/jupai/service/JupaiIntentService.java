/*
 * Receives push payloads from the push SDK, stores them, and turns them into system notifications
 * or in-app broadcasts. onReceiveMessageData parses the payload JSON into a BaseMessageBean, tags
 * it with the push message id, inserts it through DBHelper, then calls showNotification.
 * showNotification picks the target screen from the bean's type: "1" opens a web page, "2" opens a
 * chat, and any other value opens the message list. For type "2" it reads the "isChatting" and
 * "chatUserId" values that ChatActivity writes on resume and pause. When they match the sender, it
 * broadcasts "msg_receive_count" and posts no notification.
 */
package art.jupai.com.jupai.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.bean.ChatMessageBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.ui.ChatActivity;
import art.jupai.com.jupai.ui.MessageListActivity;
import art.jupai.com.jupai.ui.WebViewActivity;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.SpUtil;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class JupaiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset, so the JSON must arrive
        // in that encoding.
        String msgDetail = new String(msg.getPayload());
        LogUtil.showLog("onReceivePushMessage -> " + "msg = " + msgDetail);
        BaseMessageBean pmb = new Gson().fromJson(msgDetail, BaseMessageBean.class);
        // When Gson yields null, the message is neither stored nor shown.
        if (pmb != null) {
            // The message id is copied onto the bean before the insert, so the stored row carries
            // it.
            pmb.setMsgId(msg.getMessageId());
            DBHelper.getInstance(MyApplication.getApplication()).insertBaseMessageBean(pmb);
            // The title serves as both ticker and content title. Every push uses notification id
            // 1001, so a newer push replaces the previous notification instead of stacking.
            showNotification(pmb, pmb.getTitle(), pmb.getTitle(), pmb.getPreview_content(), R.drawable.ic_launcher, 1001);
        }
    }

    public void showNotification(BaseMessageBean pmb, String tickerText, String contentTitle, String contentText, int iconId, int notiId) {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is launched from a service context, not an
        // activity. CLEAR_TOP reuses an existing instance of the target by clearing the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The type must be non-null, since a switch on a null String throws NullPointerException.
        switch (pmb.getType()) {
            case "1":
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", pmb.getUrl());
                break;
            case "2":
                // For chat pushes, the content field holds a nested JSON object, which is parsed a
                // second time.
                ChatMessageBean cmb = new Gson().fromJson(pmb.getContent(), ChatMessageBean.class);
                // Already chatting with this user: hand the message to the open chat instead of notifying
                if (SpUtil.getInstance().getBoolean("isChatting") && cmb.getU_id().equals(SpUtil.getInstance().getString("chatUserId"))) {
                    // The same intent is reused as a broadcast: ChatActivity's receiver reads only
                    // this action and the chatMessage extra.
                    intent.setAction("msg_receive_count");
                    intent.putExtra("chatMessage", cmb);
                    sendBroadcast(intent);
                    return;
                }
                intent.setClass(this, ChatActivity.class);
                intent.putExtra("friend_id", cmb.getU_id());
                intent.putExtra("friend_name", cmb.getNickname());
                break;
            default:
                intent.setClass(this, MessageListActivity.class);
                break;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a newer notification for the same target
        // activity rewrites the extras (url or friend id) of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(this)
                .setAutoCancel(true)
                .setTicker(tickerText)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())

                .setContentIntent(pendingIntent)

                .getNotification();
        // These fields are set after building, so iconId replaces the builder's small icon, the
        // time is stamped again, and default vibration is enabled.
        notification.icon = iconId;
        notification.tickerText = tickerText;
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_VIBRATE;

        NotificationManager manager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notiId, notification);
        // This is sent after each posted notification so that receivers of this action can refresh
        // message counts. It is not sent on the in-chat path, which returns early.
        sendBroadcast(new Intent("msg_count_update"));
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged; this class does not store it.
        LogUtil.showLog("onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }
}
