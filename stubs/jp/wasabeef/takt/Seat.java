// Stand-in for the takt library (not served): a small working replacement with only the members
// this project calls.
package jp.wasabeef.takt;

import android.view.Gravity;

/**
 * Where on the screen the frames-per-second counter sits.
 */
public enum Seat {
    /**
     * Only one of the library's seats.
     */
    TOP_RIGHT(Gravity.TOP | Gravity.END);

    final int gravity;

    Seat(int gravity) {
        this.gravity = gravity;
    }
}
