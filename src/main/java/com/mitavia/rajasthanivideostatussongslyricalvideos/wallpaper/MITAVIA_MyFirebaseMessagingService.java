/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived logs the sender and payloads, reads the message text from the data payload,
 * takes the launcher icon as the large image and calls sendNotification. sendNotification builds a
 * notification that opens MITAVIA_MainActivity when tapped. Exceptions thrown while building or
 * posting it are logged instead of propagated.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mitavia.rajasthanivideostatussongslyricalvideos.MITAVIA_MainActivity;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;

public class MITAVIA_MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";

    Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // get returns null when the data payload has no "message" key, and the notification then
        // shows no body text.
        String message = remoteMessage.getData().get("message");

        String image = remoteMessage.getData().get("image");
        String AnotherActivity = remoteMessage.getData().get("AnotherActivity");

        try {

            // The large icon is always the app's launcher icon, decoded again for each message.
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            sendNotification(message, bitmap, AnotherActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String message, Bitmap image, String activity) {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Request code 0 and an identical Intent each time mean every notification resolves to the
        // same PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(this, MITAVIA_MainActivity.class), 0);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.notification)
                .setLargeIcon(image)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pIntent)
                .setAutoCancel(true);
        // From Android O a notification without a channel is not shown. Creating a channel whose
        // id already exists does not add a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(new NotificationChannel("notification_id", "notification", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("notification_id");
        }
        // Casting the millisecond clock to int keeps its low 32 bits, so notifications posted at
        // different moments get different ids and do not replace one another.
        mNotifyMgr.notify((int) System.currentTimeMillis(), builder.build());
    }
}
