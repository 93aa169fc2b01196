/*
 * Tests the MainActivity in org.branovik.gamebooster. It lists SelectedApps rows followed by an
 * "Add Apps" row and has a selection mode for removing apps. It opens SettingActivity to store the
 * auto-boost interval, shows a toast when the banner gets no fill, and closes when a permission it
 * needs is denied. install() grants every permission the manifest requests before each test, so a
 * test that denies one does so afterwards. start() keeps the ActivityController so a test can
 * pause and resume the same activity. The grid starts the com.zenrodor AnimatedActivity, while
 * this package's own AnimatedActivity is built directly.
 */
package org.branovik.gamebooster.activity;

import static com.zenrodor.gameacceleratorpro.TestApps.app;
import static com.zenrodor.gameacceleratorpro.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;
import com.zenrodor.gameacceleratorpro.TestApps;
import com.zenrodor.gameacceleratorpro.activities.AnimatedActivity;
import com.zenrodor.gameacceleratorpro.activities.AppListActivity;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;

import org.branovik.gamebooster.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept so a test can pause and resume the activity that start() created.
     */
    private ActivityController<MainActivity> controller;

    /** Grants what the manifest asks for, as the installer does for these normal permissions. */
    @Before
    public void install() throws Exception {
        // The list comes from the app's own package info, so the grants follow whatever the
        // manifest requests.
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        idle(100);
        return controller.get();
    }

    private View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Without measure and layout no rows are bound and getChildAt returns null.
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(position);
    }

    private int rows(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void listsAppsLaunchesAndAddsAndReloadsOnResume() {
        TestApps.select("Game One", "com.example.game");
        MainActivity main = start();
        // One selected app gives two rows, because the "Add Apps" row always comes last.
        assertEquals(2, rows(main));
        assertEquals("Add Apps", ((android.widget.TextView) row(main, 1)).getText().toString());

        // The last row opens AppListActivity.
        row(main, 1).performClick();
        assertEquals(AppListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestApps.select("Game Two", "com.example.two");
        // Pausing and resuming reads the table again, so the second app brings the count to three
        // rows.
        controller.pause().resume();
        assertEquals(3, rows(main));

        // Tapping an app row starts AnimatedActivity with that app's package and finishes
        // MainActivity.
        row(main, 0).performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimatedActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("com.example.game", launch.getStringExtra("PACKAGE"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void selectionModeRemovesTickedApps() {
        TestApps.select("Game One", "com.example.game");
        TestApps.select("Game Two", "com.example.two");
        MainActivity main = start();
        View box = row(main, 0).findViewById(R.id.app_check);
        assertEquals(View.GONE, box.getVisibility());

        // The menu item turns on selection mode and shows the header. Removing with nothing ticked
        // only shows a toast.
        shadowOf(main).clickMenuItem(R.id.action_setting);
        assertTrue(main.isInActionMode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_layout).getVisibility());
        main.findViewById(R.id.remove_app).performClick();
        assertEquals("Please select an app to remove it.", ShadowToast.getTextOfLatestToast());

        // The row is fetched again after entering selection mode, and its checkbox must now be
        // visible.
        box = row(main, 0).findViewById(R.id.app_check);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        // Removing deletes Game One, leaves one app plus the add row, and ends selection mode.
        main.findViewById(R.id.remove_app).performClick();
        assertEquals(0, SugarRecord.find(SelectedApps.class, "packagename = ?", "com.example.game").size());
        assertEquals(1, SugarRecord.count(SelectedApps.class));
        assertEquals(2, rows(main));
        assertFalse(main.isInActionMode);
    }

    @Test
    public void cancelAndBackLeaveSelectionMode() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_setting);
        main.findViewById(R.id.cancel_action).performClick();
        assertFalse(main.isInActionMode);
        assertEquals(View.GONE, main.findViewById(R.id.header_layout).getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_setting);
        // In selection mode, back only ends the mode and must not finish the activity.
        main.onBackPressed();
        assertFalse(main.isInActionMode);
        assertFalse(main.isFinishing());
    }

    @Test
    public void itsBoostOpensNothingForAnAppWithNoLaunchEntry() {
        // This package's AnimatedActivity must finish within 1500 ms and launch nothing for a
        // package that was never installed.
        Intent boost = new Intent(app(), org.branovik.gamebooster.activity.AnimatedActivity.class).putExtra("PACKAGE", "com.example.removed");
        Activity animated = Robolectric.buildActivity(org.branovik.gamebooster.activity.AnimatedActivity.class, boost).setup().get();
        idle(1500);
        assertTrue(animated.isFinishing());
        assertNull(shadowOf(animated).getNextStartedActivity());
    }

    @Test
    public void settingsStoreTheAutoBoostInterval() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // The stored "10" must be shown as selected. Picking spinner position 2 stores "15", and
        // both values are strings.
        new PreferencesManager(app()).setBoostTime("10");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        Spinner times = setting.findViewById(R.id.boost_time);
        assertEquals("10", times.getSelectedItem());
        times.setSelection(2);
        idle(100);
        assertEquals("15", new PreferencesManager(app()).getBoostTime());
    }

    @Test
    public void bannerWithoutFillSaysBoostedAndPermissionsPass() {
        MainActivity main = start();
        // With no banner fill the screen shows this toast, and since every permission is granted
        // it stays open.
        assertEquals("Phone is boosted to 90%", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void deniedPermissionClosesTheScreen() {
        // Denying KILL_BACKGROUND_PROCESSES after the grants made in install() makes the screen
        // finish as soon as it starts.
        shadowOf(app()).denyPermissions(Manifest.permission.KILL_BACKGROUND_PROCESSES);
        assertTrue(start().isFinishing());
    }
}
