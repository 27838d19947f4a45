/*
 * Robolectric tests for the daily reminder chain and for push notifications. The daily service
 * arms an alarm aimed at the alarm receiver, and the tests drive that receiver through fireAt.
 * fireAt shifts the default time zone so the wall clock reads the wanted hour, advances the paused
 * main looper, fires the earliest scheduled alarm and runs what it posts. The tests then read
 * posted notifications through the shadow NotificationManager and the receiver's counter from
 * shared preferences. Because fireAt changes the JVM-wide default zone, keepZone and restoreZone
 * wrap every test.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mitavia.rajasthanivideostatussongslyricalvideos.service.MITAVIA_DailyService;
import com.mitavia.rajasthanivideostatussongslyricalvideos.service.MITAVIA__AlarmReceiver;
import com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper.MITAVIA_MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Holds the zone in force before the test; fireAt replaces the default, and restoring it keeps
     * later tests in the same JVM off the shifted clock.
     */
    private TimeZone zone;

    @Before
    public void keepZone() {
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private ShadowAlarmManager.ScheduledAlarm fireAt(int hour) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // Offset in minutes, kept in -720..719, that puts local time at hour:30 for the current
        // UTC instant. Example: hour 9 at 14:10 UTC gives 570 - 850 + 720 = 440, floorMod keeps
        // 440, minus 720 is -280, so GMT-04:40 and local 09:30. Half past stays inside the hour
        // even after the one-minute advance below.
        int off = Math.floorMod(hour * 60 + 30 - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
        // Moves the simulated clock on a minute and runs anything posted meanwhile; only then is
        // the earliest alarm taken and fired.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(due);
        shadowOf(getMainLooper()).idle();
        return due;
    }

    private int counter() {
        // Returns -1 while the receiver has never written the counter.
        return app.getSharedPreferences(MITAVIA__AlarmReceiver.MyPREFERENCES, Context.MODE_PRIVATE).getInt(MITAVIA__AlarmReceiver.interval_pref, -1);
    }

    private static void assertOpensMain(Notification n) {
        // Unwraps the content PendingIntent to the intent it was built from and requires that
        // intent to target the main activity.
        assertEquals(MITAVIA_MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The service arms the receiver, which notifies at a listed hour and re-arms a minute later. */
    @Test
    public void dailyNotification() {
        Robolectric.buildService(MITAVIA_DailyService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(MITAVIA__AlarmReceiver.class.getName(), shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        fireAt(9);
        assertEquals(1, notes.getAllNotifications().size());
        Notification n = notes.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_message), n.extras.getString(Notification.EXTRA_TEXT));
        assertOpensMain(n);
        // The alarm re-armed after firing must fall about a minute after the first trigger; the 59
        // to 121 s window allows for the minute fireAt advances plus timing slack.
        long gap = alarms.peekNextScheduledAlarm().getTriggerAtMs() - first.getTriggerAtMs();
        assertTrue(String.valueOf(gap), gap >= 59_000 && gap <= 121_000);
    }

    /**
     * The receiver notifies once an hour, resets outside the hours and steps its counter once a day,
     * in the first listed hour, until the interval comes round.
     */
    @Test
    public void hourAndIntervalCounting() {
        // Only created here, yet every fireAt below needs an alarm pending. Counter trace: 9
        // notifies with 0, a second 9 adds nothing, 12 and 18 keep 0, then each 12-then-9 steps it
        // to 1 and then 2, while a repeated 9 leaves it alone; the count stays at 1 until the 9
        // fired at 2 adds a second and resets to 0.
        Robolectric.buildService(MITAVIA_DailyService.class).create();
        fireAt(9);
        assertEquals(1, notes.size());
        assertEquals(0, counter());
        fireAt(9);
        assertEquals(1, notes.size());
        fireAt(12);
        fireAt(18);
        assertEquals(0, counter());
        fireAt(12);
        fireAt(9);
        assertEquals(1, counter());
        fireAt(9);
        assertEquals(1, counter());
        fireAt(12);
        fireAt(9);
        assertEquals(2, counter());
        assertEquals(1, notes.size());
        fireAt(9);
        assertEquals(2, notes.size());
        assertEquals(0, counter());
    }

    /** A delivered push message posts its text in a notification that opens the main screen. */
    @Test
    public void pushMessage() {
        // The service gets a "message" extra of Hello, and that exact text must appear in the
        // single posted notification.
        Robolectric.buildService(MITAVIA_MyFirebaseMessagingService.class, new Intent().putExtra("message", "Hello"))
                .create().startCommand(0, 1);
        assertEquals(1, notes.size());
        Notification n = notes.getAllNotifications().get(0);
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TEXT));
        assertOpensMain(n);
    }
}
