// Stand-in for Getui's PushManager (outside service, not rebuilt): a per-install client id and a local delivery entry.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * getClientid answers the id this install was given (made once, kept in preferences). {@link #deliver} stands in
 * for the push channel: it hands a transmit message to the registered GTIntentService subclass,
 * created once like a running service and told the client id first.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private GTIntentService service;
    private Class<? extends GTIntentService> serviceType;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", id).apply();
        }
        return id;
    }

    public void initialize(Context context) {
        getClientid(context);
    }

    /** The app's receiving service: where {@link #deliver} hands messages. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> type) {
        serviceType = type;
        service = null;
    }

    /** Returns false when no service was registered. */
    public static boolean deliver(Context context, byte[] payload) throws Exception {
        GTIntentService service = INSTANCE.service(context);
        if (service == null) return false;
        service.onReceiveMessageData(context, new GTTransmitMessage(payload));
        return true;
    }

    private synchronized GTIntentService service(Context context) throws Exception {
        if (service == null && serviceType != null) {
            service = serviceType.newInstance();
            service.attach(context.getApplicationContext());
            service.onReceiveClientId(context, getClientid(context));
        }
        return service;
    }
}
