// Stand-in for the Getui push SDK (not served by any registry): no push server is reached; a test or run plays
// the server by handing a message to sendToService, which starts the registered service with it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    static final String EXTRA_MESSAGE = "GTTransmitMessage";
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> serviceClass;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public void sendToService(Context context, GTTransmitMessage msg) {
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_MESSAGE, msg));
    }
}
