// Stand-in for GCM's listener service (play-services-gcm is not served): no push service is
// reached. The intent the service is started with stands for a received message: its "from" extra
// is the sender, and all its extras are the message's data.
package com.google.android.gms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public abstract class GcmListenerService extends IntentService {

    public GcmListenerService() {
        super("GcmListenerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        onMessageReceived(data.getString("from"), data);
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
