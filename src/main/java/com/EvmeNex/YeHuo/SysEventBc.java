/*
 * Starts SysService with the open flag false on every broadcast it receives. This brings the
 * service back and registers its receivers without resetting the stored push time.
 */
package com.EvmeNex.YeHuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SysEventBc extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {         
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, SysService.class);
        serviceIntent.putExtra(SysService.OPENFLAG, false);
        context.startService(serviceIntent);
    }
}
