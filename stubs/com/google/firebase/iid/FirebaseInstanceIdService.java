// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which no served firebase-iid
// version still has (firebase-iid 20.0.1 stays for FirebaseInstanceId). A Service that calls
// onTokenRefresh for each start command it gets.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
