/*
 * Receiver that runs about once a minute and posts the daily notification in configured hours,
 * only every Nth day. The hours and N come from string resources. Each run first schedules the
 * next run 60 seconds later, then compares the current hour with the list. State kept in "MyPrefs"
 * stops repeats within an hour: a daily flag (already notified this hour), a day counter and an
 * increment flag (counter already stepped this hour). Both flags are cleared in any hour not
 * listed, so the next listed hour can act again.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.MITAVIA_MainActivity;

import java.util.Calendar;

public class MITAVIA__AlarmReceiver extends BroadcastReceiver {

    /**
     * Preference file and keys shared by every run of onReceive.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String daily_pref = "daily";
    public static final String interval_pref = "interval";
    public static final String increment_pref = "increment";

    /**
     * Both are reloaded from resources on every receive.
     */
    int interval;
    String[] hourCheck;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(final Context context, Intent intent) {
        Log.d("RRR", "Receiver");

        // notification_time must be comma-separated whole hours in 0–23, as Calendar.HOUR_OF_DAY
        // reports them. Integer.parseInt rejects entries with spaces.
        hourCheck = context.getString(R.string.notification_time).split(",");
        interval = Integer.parseInt(context.getString(R.string.notification_interval_days));

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        editor = sharedpreferences.edit();

        intent.getStringExtra("first");

        Intent intentAlarm = new Intent(context, MITAVIA__AlarmReceiver.class);

        intentAlarm.putExtra("first", "second");
        // Same request code 0 and receiver as the service's alarm, so FLAG_UPDATE_CURRENT reuses
        // that PendingIntent with the new extra. Setting it again replaces any alarm still
        // pending.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + (1000 * 60), alarmIntent
        );

        //check for days and times
        Calendar calendar = Calendar.getInstance();
        int c_hour = calendar.get(Calendar.HOUR_OF_DAY);


        Boolean dailyCheck = sharedpreferences.getBoolean(daily_pref, false);
        // The counter defaults to the interval, so the first listed hour after install notifies at
        // once.
        int intervalCheck = sharedpreferences.getInt(interval_pref, interval);
        boolean incrementCheck = sharedpreferences.getBoolean(increment_pref, false);

        Log.d("HHH", c_hour+"");
        Log.d("HHH", "interval : " + intervalCheck);

        if (checkForHour(c_hour)) {
            editor = sharedpreferences.edit();
            Log.d("HHH", "Hour matched");

            // Nothing happens while either flag is set, so a notify or a counter step happens at
            // most once per listed hour.
            if (!dailyCheck && !incrementCheck) {
                // The counter steps only in the first listed hour, so it counts days however many
                // hours are listed. Example with interval 2: day 1 notifies and sets 0; day 2
                // steps to 1; day 3 steps to 2, and the next minute notifies. The result is a
                // notification every second day.
                if(interval == intervalCheck){
                    Log.d("HHH", "interval matched");
                    showNotification(context, context.getString(R.string.notification_title), context.getString(R.string.notification_message));

                    editor = sharedpreferences.edit();
                    editor.putBoolean(daily_pref, true);
                    editor.putInt(interval_pref, 0);
                    editor.commit();
                }else if (c_hour == Integer.parseInt(hourCheck[0])) {
                    Log.d("HHH", "interval not matched");
                    // A counter above the interval, for example after the resource value was
                    // lowered, restarts at 0.
                    if(intervalCheck > interval){
                        editor.putInt(interval_pref, 0);
                    }else{
                        editor.putInt(interval_pref, intervalCheck + 1);
                    }

                    // The flag is left clear when this step brings the counter up to the interval.
                    // The next run within the same hour can then match and notify.
                    if(intervalCheck + 1 != interval) {
                        editor.putBoolean(increment_pref, true);
                    }

                    editor.commit();
                }
            }
        } else {
            // Outside the listed hours both flags are cleared, re-arming the next listed hour.
            editor = sharedpreferences.edit();
            editor.putBoolean(daily_pref, false);
            editor.putBoolean(increment_pref, false);
            editor.commit();
        }

        Log.d("HHH", "func end");

    }

    /**
     * Posts a notification that opens MITAVIA_MainActivity when tapped and is dismissed by that
     * tap.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context context, String title, String message) {

        PendingIntent pIntent;
        Notification.Builder notificationBuilder;
        String CHANNEL_ID = "notification_id";

        Intent intent = new Intent(context, MITAVIA_MainActivity.class);
        // Request code 0 and flags 0 mean later calls get the same PendingIntent for this activity
        // intent.
        pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // On Android O and later a notification must name an existing channel, so the channel
            // is created before notify.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            notificationBuilder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.notification)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    ;

            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(mChannel);
            }

        } else {
            notificationBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.notification)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    ;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.notification);
            notificationBuilder.setColor(context.getResources().getColor(R.color.black));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.notification);
        }


        Notification notification = notificationBuilder.build();
        // FLAG_ONLY_ALERT_ONCE keeps an update of the same notification from alerting again. The
        // extra FLAG_AUTO_CANCEL matches setAutoCancel above.
        notification.flags = notification.flags
                | Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_ONLY_ALERT_ONCE;

        if (mNotifyMgr != null) {
            // The id comes from the current time truncated to int, so each call adds a new
            // notification instead of replacing the last one.
            mNotifyMgr.notify((int) System.currentTimeMillis(), notification);
        }

    }

    /**
     * Linear scan of the configured hours, reparsing each entry per call; an empty match gives
     * false.
     */
    boolean checkForHour(int hour){
        for(int i = 0; i < hourCheck.length; i++){
            if(Integer.parseInt(hourCheck[i]) == hour){
                return true;
            }
        }
        return false;
    }

}
