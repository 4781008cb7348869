package com.easemob.chatuidemo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;

/**
 * Stand-in for the chat UI sample's (never published) notifier of new messages, which
 * DemoHelper.getNotifier gives:
 * <ul>
 * <li>onNewMsg: while no screen of the app is in the foreground, a notification tells who wrote
 * (and how many messages came since the last reset); a tap opens the app. Either way the phone
 * vibrates and plays the notification sound.</li>
 * <li>viberateAndPlayTone: vibrates and plays the sound, at most once a second.</li>
 * <li>reset: takes the notification away and starts counting again (when a screen comes back).</li>
 * </ul>
 */
public class Notifier {
    private static final int NOTIFICATION_ID = 341;
    private static final String CHANNEL = "chat_messages";

    private final Context context;
    private final DemoHelper helper;
    private int count;
    private long lastAlert;

    Notifier(Context context, DemoHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (!helper.hasForegroundActivities()) {
            count++;
            String who = message == null ? "" : message.getStringAttribute("kFromeNickName", message.getFrom());
            String text = count == 1 ? who + "发来一条消息" : who + "等发来" + count + "条消息";
            notificationManager().notify(NOTIFICATION_ID, notification(text));
        }
        viberateAndPlayTone(message);
    }

    public synchronized void viberateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastAlert < 1000) {
            return;
        }
        lastAlert = now;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        Ringtone tone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (tone != null) {
            tone.play();
        }
    }

    public synchronized void reset() {
        count = 0;
        notificationManager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(String text) {
        CharSequence app = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(app)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
