/*
 * Service whose creation schedules a single broadcast to MITAVIA__AlarmReceiver one second later,
 * which starts that receiver's self-rescheduling chain; START_STICKY asks the system to recreate
 * the service after it is killed.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MITAVIA_DailyService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

        registerAlarmReceiver();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void registerAlarmReceiver() {
        Intent intentAlarm = new Intent(getBaseContext(), MITAVIA__AlarmReceiver.class);

        intentAlarm.putExtra("first", "first");
        // create the object
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //set the alarm for particular time
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + (1000), alarmIntent
        );

    }
}
