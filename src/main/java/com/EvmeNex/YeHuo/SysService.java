/*
 * A sticky foreground service that listens for screen and minute-tick broadcasts. On a tick, if
 * more than 24 hours have passed since the stored "time" and the push flag saved by Agent in the
 * same preferences file is true, it resets the time and posts a notification that opens the app.
 * The time is also reset whenever the service is started with the open flag true.
 */
package com.EvmeNex.YeHuo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class SysService extends Service {

    public static String OPENFLAG = "open";
    
    /**
     * register runs in onCreate and on every onStartCommand, so this flag makes sure the receivers
     * are registered only once. It also stops unregister from calling unregisterReceiver on
     * receivers that were never registered, which throws.
     */
    private boolean receiversRegistered = false;
    
    private void setForeground() {
        // Uses icon 0 with no ticker text, posted under foreground id 42.
        Notification note = new Notification(0, null, System.currentTimeMillis());
        note.flags |= Notification.FLAG_NO_CLEAR;
        
        startForeground(42, note);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        unregister();
        
        stopForeground(true);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        setForeground();
        
        register();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // The intent is null when the system recreates a sticky service, and in that case the
        // stored time is left unchanged.
        if (intent != null) {
            boolean open = intent.getBooleanExtra(OPENFLAG, false);
            if (open) {
                SetTime();
            }
        }
        
        register();
        
        return START_STICKY;
    }
    
    private void register() {
        if (!receiversRegistered) {
            IntentFilter screen = new IntentFilter();
            screen.addAction(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_SCREEN_OFF);
            
            IntentFilter time_tick = new IntentFilter(Intent.ACTION_TIME_TICK);
            
            registerReceiver(receive_Screen, screen);
            registerReceiver(receive_Time_tick, time_tick);
            
            receiversRegistered = true;
        }
    }
    
    private void unregister() {
        if (receiversRegistered) {
            unregisterReceiver(receive_Screen);
            unregisterReceiver(receive_Time_tick);
            
            receiversRegistered = false;
        }
    }
    
    private BroadcastReceiver receive_Screen = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than SCREEN_ON goes to onScreenSleep; the filter only admits
            // SCREEN_ON and SCREEN_OFF.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                onScreenWakeup();
            }else {
                onScreenSleep();
            }
        }
    };
    
    protected void onScreenWakeup() {
        
    }
    
    protected void onScreenSleep() {
        
    }
    
    /**
     * ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime, so the
     * 24-hour check runs at most once per minute.
     */
    private BroadcastReceiver receive_Time_tick = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeTick();
        }
    };
    
    /**
     * Builds a launch intent for the first ACTION_MAIN activity found in this package, and falls
     * back to Agent if the package lookup fails.
     */
    private Intent getIntent() {
        
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);

                intent.setComponent(cn);
                
                return intent;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        Intent intent = new Intent(this, Agent.class);
        return intent;
    }
    
    protected void notifi(int icon, String tickerText, String contentTitle, String contentText){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is always 0, so each new notification replaces the previous one.
        int id = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent(), 0);
        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = tickerText;
        notification.defaults = 0;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(this, contentTitle, contentText, pendingIntent);
        notificationManager.notify(id, notification);
    }

    
    protected void onTimeTick(){
        // The threshold is 86,400,000 ms. For example, if the time was stored at T, the first tick
        // after T plus 24 hours posts. With no stored time, GetTime returns the current time, so
        // the difference stays near 0 and nothing is posted.
        if (System.currentTimeMillis()-GetTime() > 1000 * 60 * 60 * 24) {
              SharedPreferences sp = getSharedPreferences(Agent.SharedFile, Context.MODE_PRIVATE);
              boolean PushDeclaration=sp.getBoolean("PushDeclaration", false);
              if (PushDeclaration) {
                  // The time is reset before posting, so the next notification comes at least 24
                  // hours later.
                  SetTime();
                  notifi(
                          getResources().getIdentifier("app_icon", "drawable", getPackageName()), "\u602a\u6211\u55bd\uff0c\u6ca1\u6709\u5b50\u5f39\uff1f","\u602a\u6211\u55bd\uff0c\u6ca1\u6709\u5b50\u5f39\uff1f","\u65e0\u9650\u514d\u8d39\u5b50\u5f39\u5927\u653e\u9001\uff0c\u4e0d\u9886\u53d6\u4f60\u4e8f\u5927\u55bd\uff01");
			}
        }
         
    }
    
    
    public void SetTime() {
          SharedPreferences sp = getSharedPreferences(Agent.SharedFile, Context.MODE_PRIVATE);
          SharedPreferences.Editor e = sp.edit();
          e.putLong("time", System.currentTimeMillis());
          e.commit();
    }
      
    public long GetTime() {
          SharedPreferences sp = getSharedPreferences(Agent.SharedFile, Context.MODE_PRIVATE);
          // The default is the current time, so a missing entry reads as "just now".
          return sp.getLong("time", System.currentTimeMillis()); 
    }

}
