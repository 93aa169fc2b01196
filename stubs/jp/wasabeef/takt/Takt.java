// Stand-in for the takt library (not served): a small working replacement with only the members
// this project calls. It counts frames with Choreographer and shows the rate, once a second, in an
// overlay window that takes no touch or focus.
package jp.wasabeef.takt;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Choreographer;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Takt.stock keeps a single Program in a static field, and its chained setters set colour, corner
 * and text size before play adds the overlay and posts the first frame callback, after which
 * doFrame reposts itself on every frame. Takt.finish needs stock and then play to have run first;
 * it stops the callbacks, removes the overlay and clears the field.
 */
public class Takt {
    private static Program program;

    public static Program stock(Application application) {
        program = new Program(application);
        return program;
    }

    /**
     * Stops counting and removes the overlay that play() showed.
     */
    public static void finish() {
        if (program == null) {
            throw new IllegalStateException("Takt.stock(...).play() has not been called");
        }
        program.stop();
        program = null;
    }

    public static class Program implements Choreographer.FrameCallback {
        private static final long SECOND_NANOS = 1000000000L;
        private final Application application;
        private WindowManager windowManager;
        private TextView meter;
        private int color;
        private Seat seat = Seat.TOP_RIGHT;
        private float size = 14;
        private long startNanos;
        private int frames;

        Program(Application application) {
            this.application = application;
        }

        public Program color(int color) {
            this.color = color;
            return this;
        }

        public Program seat(Seat seat) {
            this.seat = seat;
            return this;
        }

        public Program size(float size) {
            this.size = size;
            return this;
        }

        public void play() {
            meter = new TextView(application);
            meter.setTextColor(color);
            meter.setTextSize(size);
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = seat.gravity;
            windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(meter, params);
            startNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (startNanos == 0) {
                startNanos = frameTimeNanos;
            } else {
                frames++;
                long elapsed = frameTimeNanos - startNanos;
                if (elapsed >= SECOND_NANOS) {
                    meter.setText(String.format("%.1f FPS", frames * (double) SECOND_NANOS / elapsed));
                    frames = 0;
                    startNanos = frameTimeNanos;
                }
            }
            Choreographer.getInstance().postFrameCallback(this);
        }

        void stop() {
            Choreographer.getInstance().removeFrameCallback(this);
            windowManager.removeView(meter);
        }
    }
}
