package com.EvmeNex.YeHuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SysEventBc extends BroadcastReceiver {

    /**
     * OPENFLAG false only makes sure the service runs with its receivers registered. It never
     * resets the stored time.
     */
    @Override
    public void onReceive(Context context, Intent intent) {         
        Intent iintent = new Intent();
        iintent.setClass(context, SysService.class);
        iintent.putExtra(SysService.OPENFLAG, false);
        context.startService(iintent);
    }
}
