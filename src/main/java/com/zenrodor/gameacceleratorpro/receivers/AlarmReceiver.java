/*
 * Starts the activity RBProActi in this package whenever the receiver gets a broadcast.
 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity task to launch
 * into.
 */
package com.zenrodor.gameacceleratorpro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent recreate = new Intent();
        recreate.setClassName("com.zenrodor.gameacceleratorpro", "com.zenrodor.gameacceleratorpro.booster.RBProActi");
        recreate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(recreate);
    }
}
