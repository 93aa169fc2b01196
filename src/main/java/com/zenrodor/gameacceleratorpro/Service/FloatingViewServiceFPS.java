/*
 * Shows an on-screen frame-rate counter from the Takt library while the service exists: onCreate
 * starts a white counter in the top-right corner and sets the static isOn.isOn flag, and onDestroy
 * stops the counter only when that flag is set.
 */
package com.zenrodor.gameacceleratorpro.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import com.zenrodor.gameacceleratorpro.model.isOn;

import java.util.Objects;

import jp.wasabeef.takt.Seat;
import jp.wasabeef.takt.Takt;

public class FloatingViewServiceFPS extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Takt.stock(getApplication()).color(Color.WHITE).seat(Seat.TOP_RIGHT).size(19).play();
        isOn.isOn = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception thrown by Takt.finish is logged under "Error_FPS" instead of being
        // rethrown.
        if (isOn.isOn) {
            try {
                Takt.finish();
            } catch (Exception e) {
                Log.e("Error_FPS", Objects.requireNonNull(e.getMessage()));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
