/*
 * Shows a crosshair image in an overlay window for as long as a started service runs. onCreate
 * builds the view and adds it to the WindowManager. onDestroy removes that same view, so both
 * fields must stay set between the two calls.
 */
package com.zenrodor.gameacceleratorpro.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenrodor.gameacceleratorpro.R;

/**
 * Shows a crosshair in the middle of the screen, over other apps, for as long as this started
 * service lives.
 */
public class FloatingViewServiceCrosshair extends Service {
    private WindowManager mWindowManager;
    private ImageView mCrosshair;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android O (API 26) and later accept only TYPE_APPLICATION_OVERLAY for app overlays,
        // while older releases use TYPE_SYSTEM_ALERT, so the window type is picked at run time.
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window takes no touch or focus, so the game underneath keeps all input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // The window wraps the image's size, so CENTER gravity puts the image's centre on the
        // screen's centre.
        params.gravity = Gravity.CENTER;
        mCrosshair = new ImageView(this);
        mCrosshair.setImageResource(R.drawable.crosshair);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding an overlay window needs the draw-over-other-apps permission, and without it
        // addView fails here.
        mWindowManager.addView(mCrosshair, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the exact instance that onCreate added; the overlay window stays until this
        // call runs.
        mWindowManager.removeView(mCrosshair);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
