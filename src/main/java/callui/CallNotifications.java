/*
 * Builds the notification shown while a call runs. On Android O and later it first registers a
 * low-importance, silent channel. It then makes an intent back to the call activity that carries
 * the target and an action for incoming or ongoing calls, and wraps that intent in a compat
 * notification posted on the same channel.
 */
package callui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.voip.CallActivity;

public class CallNotifications {
    /**
     * The target is used only in the log and the intent extra. A null or empty time is left out of
     * the text.
     */
    public static Notification buildCallNotification(Context context, String target, String time, boolean incoming) {
        Log.d("CallService.Notifications", "prepare call notification: target: " + target + ", time: " + time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, with the sound cleared as well, keeps the ongoing-call notice
            // silent.
            NotificationChannel channel = new NotificationChannel("notification-channel-low-importance",
                    "Primary Voice Channel", NotificationManager.IMPORTANCE_LOW);
            // Once a channel with this ID exists, Android keeps its importance and sound as first
            // created, so later changes to these values don't reach devices where it was already
            // made.
            channel.setLightColor(context.getColor(R.color.green));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        Intent intent = new Intent(context, CallActivity.class);
        // Tapping returns to an existing call activity rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CALL_TARGET", target);
        if (incoming) {
            // The action differs between incoming and ongoing calls, so whatever receives the
            // intent can branch on it.
            intent.setAction("ACTION_INCOMING_CALL");
        } else {
            intent.setAction("ACTION_IN_CALL");
        }
        // Any earlier intent with request code 1 is replaced, so the newest target extra wins.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // This ID must match the channel created above, or on O and later the notification has no
        // channel to post to.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "notification-channel-low-importance");
        // With time "02:15" the text is "Touch takes you back to the call 02:15". With a null or
        // empty time it ends after "call".
        String text = new StringBuilder("Touch takes you back to the call")
                .append(TextUtils.isEmpty(time) ? "" : " " + time).toString();
        builder.setContentIntent(contentIntent);
        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.setBigContentTitle("You have an active call");
        style.bigText(text);
        builder.setStyle(style);
        builder.setContentTitle("You have an active call");
        builder.setContentText(text);
        long currentTimeMillis = System.currentTimeMillis();
        builder.setWhen(currentTimeMillis);
        builder.setSmallIcon(R.drawable.ic_answer);
        // Priority only matters before Android O. From O on, the channel's low importance governs
        // instead.
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
        return builder.build();
    }
}
