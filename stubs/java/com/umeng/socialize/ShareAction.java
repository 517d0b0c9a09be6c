// Stand-in for the Umeng share SDK (not served by any registry): open() lists the chosen platforms in a dialog
// and reports the pick (onStart, onResult) or the cancel to the listener; nothing is sent to QQ or WeChat.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final String[] NAMES = {"QQ", "QQ空间", "微信", "朋友圈"};
    private Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] platforms;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] items = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            items[i] = NAMES[platforms[i].ordinal()];
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onStart(platforms[which]);
                        listener.onResult(platforms[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(platforms[0]);
                    }
                })
                .show();
    }
}
