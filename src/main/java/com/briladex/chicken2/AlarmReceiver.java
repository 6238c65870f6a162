/*
 * Turns a scheduled broadcast into a status-bar notification. It reads a title, a text and an int
 * type from the intent extras, picks an icon from the type, and posts a notification that reopens
 * AndroidLauncher when tapped. Type 5 is posted under its own id, so it can sit beside the other
 * kinds.
 */
package com.briladex.chicken2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Posting again under the same id replaces the earlier notification instead of adding one;
     * AndroidLauncher.cancelNotification clears both ids.
     */
    protected static final int NOTIF_ID = 6548465;
    protected static final int NOTIF_GIFT_ID = 5321547;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title");
        String text = bundle.getString("text");
        int type = bundle.getInt("type");
        // Icon choice: type 1 gives notif1, 2 gives notif2 and 5 gives notif_logo; any other type,
        // including 0 from a missing "type" extra, falls back to notif0.
        int drawableID = R.drawable.notif0;
        if(type == 1) {
            drawableID = R.drawable.notif1;
        } else if(type == 2) {
            drawableID = R.drawable.notif2;
        } else if(type == 5) {
            drawableID = R.drawable.notif_logo;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class), 0))
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drawableID))
                .setLights(Color.GREEN, 500, 500)
                .setSmallIcon(drawableID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every type except 5 shares NOTIF_ID, so a type 1 notification followed by a type 2
        // leaves only the type 2 one showing.
        int notifID = NOTIF_ID;
        if(type == 5) {
            notifID = NOTIF_GIFT_ID;
        }
        mgr.notify(notifID, builder.build());
    }
}
