/*
 * Helpers that Robolectric tests call to build state before they launch a screen. They add
 * installed packages to the shadow PackageManager and save SugarRecord rows with a real PNG icon
 * string. They also advance the paused main looper and look up fragments and the latest dialog.
 * Nothing is kept in the helpers themselves; all of them work on the one test Application.
 */
package com.zenrodor.gameacceleratorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.orm.SugarContext;
import com.zenrodor.gameacceleratorpro.model.AllApps;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * Shared test steps: installed apps, stored rows, the main looper and the latest dialog.
 */
public final class TestApps {
    private TestApps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a non-system app with one launcher activity and a 100x100 icon. */
    public static void install(String packageName, CharSequence label, long firstInstallTime) throws Exception {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        // With nonLocalizedLabel set, loadLabel returns this text without a string resource, and a
        // styled CharSequence passes through as given.
        applicationInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The time is in epoch milliseconds, which the splash scan turns into the stored date.
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = applicationInfo;
        shadowOf(app().getPackageManager()).installPackage(info);
        // Gives the package a MAIN/LAUNCHER activity that launcher queries find;
        // "com.example.game" gets "com.example.game.Main".
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // A real 100x100 bitmap lets code that stores the icon as PNG produce a decodable image,
        // and SplashActivityTest checks that its width is 100.
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName,
                new BitmapDrawable(app().getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    public static String icon() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the Base64 text is in the form
        // stored in the image column.
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Stores a SelectedApps row, as AppListActivity's Add does. */
    public static void select(String name, String packageName) {
        // Initialised on every call so that a row can be saved before any activity has set Sugar
        // up.
        SugarContext.init(app());
        new SelectedApps(name, packageName, "01-01-2020", icon(), 0).save();
    }

    /** Stores an AllApps row, as the splash's scan does. */
    public static void available(String name, String packageName, String installDate) {
        SugarContext.init(app());
        new AllApps(name, packageName, installDate, icon()).save();
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task due by
        // then; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type. Pages a pager keeps alive but does not
        // show count too, so this proves creation, not visibility.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static Dialog dialog() {
        // This may be a dialog from an earlier step that is already dismissed, so callers check
        // isShowing when that matters.
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest androidx AlertDialog, whose click arrives through the looper. */
    public static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(which).performClick();
        // The posted click runs without delay, so 10 ms of looper time is enough before the caller
        // checks the outcome.
        idle(10);
    }

    public static String dialogText(int id) {
        // The id is searched in the dialog's window, for example R.id.alertTitle or
        // android.R.id.message; a missing view leads to a NullPointerException.
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }
}
