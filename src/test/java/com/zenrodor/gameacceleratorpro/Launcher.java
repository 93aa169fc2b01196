/*
 * Drives the program from a script. start resolves and opens the launcher activity, then applies
 * each entry of the tap property, calling settle after each one. open and settle make up the
 * navigation loop: they keep the current activity in screen and controller, and they stack paused
 * callers with the intents those callers sent. show prints the visible views, a showing dialog and
 * any new toast after each step.
 */
package com.zenrodor.gameacceleratorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start on this host (not a test): launches the manifest's MAIN/LAUNCHER activity
 * under Robolectric as Android's launcher would, runs the main looper and prints what the screen
 * shows. -Dtap=a,b,... then taps, in turn, the views with those id names, or else the view that
 * shows that text ("long:" before one long-presses it), or "back", or a shown dialog's "positive"
 * or "negative" button; "start:CLASS" opens that activity by explicit intent, as "am start -n"
 * does. An activity that the screen starts is launched too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Launcher {
    /**
     * This is the activity that taps act on and that show prints; it is replaced whenever a screen
     * opens or one returns.
     */
    private Activity screen;
    private ActivityController<? extends Activity> controller;
    /**
     * Holds the last toast already printed, so each toast is reported only once.
     */
    private Toast toast;
    /**
     * callers and requests are pushed and popped together, so the top intent is always the one the
     * top caller started.
     */
    private final Deque<ActivityController<? extends Activity>> callers = new ArrayDeque<>();
    private final Deque<Intent> requests = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installer grants the normal permissions that the manifest asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The manifest gives no icon, so Android shows its default one for the program.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getPackageManager().getDefaultActivityIcon());
        // The entry point is resolved the way a home screen does it, from the manifest's
        // MAIN/LAUNCHER filter, not from a fixed class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns null when no launcher activity is declared, and the next line
        // then throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        open(launch);
        // An unset property splits into one empty string, and entries such as the middle one in
        // "a,,b" are empty too; all of these are skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("-- tap " + tap);
            // Read before acting, so "positive" and "negative" press the dialog that was on screen
            // after the last settle.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (tap.equals("back")) {
                screen.onBackPressed();
            } else if (tap.startsWith("start:")) {
                // The class name is resolved in this program's package, and settle then opens it
                // as a screen the current one started.
                screen.startActivity(new Intent().setClassName(app, tap.substring("start:".length())));
            } else if (tap.equals("positive") || tap.equals("negative")) {
                ((AlertDialog) dialog).getButton(tap.equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                // A touch goes to the nearest view that takes it, as on a screen.
                String name = tap.replace("long:", "");
                // getIdentifier returns 0 when no id has that name, and the text search is used
                // instead; for example, "Device" finds the shown TextView whose text is exactly
                // that.
                int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
                View view = id != 0 ? screen.findViewById(id) : find(screen.getWindow().getDecorView(), name);
                // Climbs to the first clickable ancestor; a label inside a clickable row therefore
                // sends the click to the row.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (tap.startsWith("long:")) {
                    view.performLongClick();
                } else {
                    view.performClick();
                }
            }
            // Each tap settles before the next one, so every tap sees the screen the previous tap
            // produced.
            settle();
        }
    }

    /**
     * Runs the main looper, giving work off the main thread up to two seconds to start a screen.
     * A screen that starts another is paused and stopped; one that finishes hands its result to
     * the one that started it, which is restarted and resumed.
     */
    private void settle() throws Exception {
        // Up to 200 rounds of a 10 ms sleep plus 10 ms of looper time, stopping early once a start
        // is queued.
        for (int i = 0; i < 200 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            TestApps.idle(10);
        }
        // 7000 ms of simulated looper time let posted delayed tasks fire without any real waiting.
        TestApps.idle(7000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Implicit intents, such as a link to a web page, have no component, and intents for other
        // packages are not opened; both are only printed below.
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
            // A screen that is already finishing is not stacked, so when the new screen finishes,
            // its result goes to the caller below it.
            if (!screen.isFinishing()) {
                callers.push(controller.pause().stop());
                requests.push(next);
            }
            open(next);
            return;
        }
        if (next != null) {
            System.out.println("started outside the program: " + next);
        }
        // Results flow only when a caller is stacked; a first screen that finishes with an empty
        // stack is just printed as finishing.
        if (screen.isFinishing() && !callers.isEmpty()) {
            Activity finished = screen;
            controller = callers.pop();
            screen = controller.get();
            // The stored intent lets the shadow find the request code the caller used, so
            // onActivityResult sees it; RBProActi, for instance, matches 1235.
            shadowOf(screen).receiveResult(requests.pop(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            // Restart then resume follows a stopped activity's return to the front. Recursing
            // handles a caller that at once finishes or starts another screen, as RBProActi
            // finishes on its result.
            controller.restart().resume();
            settle();
            return;
        }
        show();
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("-> " + type.getName());
        // setup takes the activity through create, start and resume and makes it visible, so it is
        // laid out before settle runs.
        controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller.get();
        settle();
    }

    private void show() {
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        // Drawn once, as a display would, so that an animated scroll lands.
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        print(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // The toast is compared by identity with the last one printed, so an old toast is not
        // printed again.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private View find(View view, String text) {
        // A depth-first search where the first exact match wins; views that are not shown are
        // skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print(View view) {
        // Skips views that are not shown or that lie wholly outside the window, such as a pager's
        // neighbouring pages, along with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Views with no id (0 or NO_ID) print without a name prefix.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        // CompoundButton extends TextView, so it must be tested first to print its check state as
        // [x] or [ ].
        if (view instanceof CompoundButton) {
            System.out.println("  " + id + ((CompoundButton) view).getText() + " [" + (((CompoundButton) view).isChecked() ? "x" : " ") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + id + ((TextView) view).getText());
        } else if (view instanceof ArcProgress) {
            System.out.println("  " + id + ((ArcProgress) view).getProgress() + "%");
        } else if (view.getId() > 0 && view.isClickable()) {
            System.out.println("  " + id + "(" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
