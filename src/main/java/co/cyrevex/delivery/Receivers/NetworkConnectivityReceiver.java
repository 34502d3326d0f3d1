/*
 * Forwards every broadcast it receives to Util.checkInternetConnection, which does the
 * connectivity check and any reaction to it.
 */
package co.cyrevex.delivery.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.cyrevex.delivery.Utils.Util;

public class NetworkConnectivityReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Util.checkInternetConnection(context);
    }
}
