/*
 * Checks MainActivity's device screen. It shows details read from system services and from the
 * sticky battery broadcast. Its crosshair and FPS switches start and stop overlay services. open()
 * builds the activity and stores DeviceFragment's view, which text and toggle read from, so all
 * shadow state has to be seeded before open() runs. Without overlay permission a switch first
 * sends ACTION_MANAGE_OVERLAY_PERMISSION for a result. The result handler then checks the
 * permission again, saves the switch state in PreferencesManager, and either starts the service or
 * shows "Permission Denied". The overlay services are also built directly, and overlays() lists
 * the views they add to the window manager.
 */
package com.zenrodor.gameacceleratorpro.ui.device;

import static com.zenrodor.gameacceleratorpro.TestApps.app;
import static com.zenrodor.gameacceleratorpro.TestApps.dialogText;
import static com.zenrodor.gameacceleratorpro.TestApps.fragment;
import static com.zenrodor.gameacceleratorpro.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.Service.FloatingViewServiceCrosshair;
import com.zenrodor.gameacceleratorpro.Service.FloatingViewServiceFPS;
import com.zenrodor.gameacceleratorpro.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    /**
     * Both fields are null until open() runs, so text, toggle and the service assertions on main
     * need open() to come first.
     */
    private MainActivity main;
    private View device;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen gets 100 ms of idle time after setup before its fragment view is read.
        idle(100);
        device = fragment(main, DeviceFragment.class).getView();
    }

    private String text(int id) {
        // A wrong id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException, rather than a failed assertion.
        return ((TextView) device.findViewById(id)).getText().toString();
    }

    private SwitchCompat toggle(int id) {
        return device.findViewById(id);
    }

    /** Opens the screen without overlay permission and turns a switch on, which asks for it. */
    private Intent askForOverlay(int switchId) {
        // The permission is switched off before opening, so the click takes the request path. The
        // intent returned here is what receiveResult needs so that it matches the pending request.
        ShadowSettings.setCanDrawOverlays(false);
        open();
        toggle(switchId).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        return request;
    }

    private List<View> overlays() {
        // The services add their overlay through the application's window manager. So the first
        // view is the crosshair or FPS overlay, and an empty list means it was removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void showsDeviceDetails() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total 4,000,000,000 and available 1,500,000,000 must show as 4000MB and 1500MB, with
        // usage 2500MB as their difference. Dividing by 1,000,000 gives these numbers, where
        // 1,048,576 would give 3814MB.
        memory.totalMem = 4000000000L;
        memory.availMem = 1500000000L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf((BatteryManager) app().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // Temperature comes in tenths of a degree, so 312 shows as 31.2°C, and BATTERY_HEALTH_GOOD
        // shows as "Good". The 80% level comes from BATTERY_PROPERTY_CAPACITY, not from this
        // broadcast.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // Everything is seeded first, so the values are in place when the fragment fills its
        // views.
        open();

        assertEquals(Build.MODEL, text(R.id.device_model));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(R.id.cpu_cores));
        // Version, resolution and storage come from the host, so only their shape is checked.
        assertTrue(text(R.id.display_version).startsWith("v"));
        assertTrue(text(R.id.display_resolution).matches("\\d+x\\d+"));
        assertEquals(main.getResources().getDisplayMetrics().densityDpi + "dpi", text(R.id.display_density));
        assertEquals("4000MB", text(R.id.ram_total));
        assertEquals("2500MB", text(R.id.ram_usage));
        assertEquals("1500MB", text(R.id.ram_free));
        assertTrue(text(R.id.storage_total).matches("\\d+MB"));
        assertEquals("80%", text(R.id.battery_level));
        assertEquals("31.2°C", text(R.id.battery_temperature));
        assertEquals("Good", text(R.id.battery_health));
        assertEquals("Li-ion", text(R.id.battery_technology));
    }

    @Test
    public void crosshairAsksForOverlayPermissionThenStarts() {
        Intent request = askForOverlay(R.id.active_crosshair);

        ShadowSettings.setCanDrawOverlays(true);
        // The result code is 0 with no data, the same as in the denied test. So the outcome
        // depends only on checking the permission again: here the switch is checked, the state
        // saved and the crosshair service started.
        shadowOf(main).receiveResult(request, 0, null);
        assertTrue(toggle(R.id.active_crosshair).isChecked());
        assertTrue(new PreferencesManager(main).getCrosshairState());
        assertEquals(FloatingViewServiceCrosshair.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void crosshairWithoutPermissionIsDenied() {
        Intent request = askForOverlay(R.id.active_crosshair);
        // With the permission still off, the same result leaves the switch and the saved state
        // off, shows the toast and starts no service.
        shadowOf(main).receiveResult(request, 0, null);

        assertFalse(toggle(R.id.active_crosshair).isChecked());
        assertFalse(new PreferencesManager(main).getCrosshairState());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app()).getNextStartedService());
    }

    @Test
    public void crosshairWithPermissionStartsAndStopsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        open();
        // With the permission already granted, the click starts the service straight away with no
        // request. A second click clears the saved state and stops the same service.
        toggle(R.id.active_crosshair).performClick();
        assertTrue(new PreferencesManager(main).getCrosshairState());
        assertEquals(FloatingViewServiceCrosshair.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        toggle(R.id.active_crosshair).performClick();
        assertFalse(new PreferencesManager(main).getCrosshairState());
        assertEquals(FloatingViewServiceCrosshair.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void savedSwitchStatesAreShownOnOpening() {
        // Saved states must show on the switches without starting any service, so restoring them
        // on opening must not run the start path.
        new PreferencesManager(app()).setCrosshairState(true);
        new PreferencesManager(app()).setFPSState(true);
        open();
        assertTrue(toggle(R.id.active_crosshair).isChecked());
        assertTrue(toggle(R.id.active_fps).isChecked());
        assertEquals(null, shadowOf(app()).getNextStartedService());
    }

    @Test
    public void crosshairServiceShowsAnUntouchableCentredOverlay() {
        // create alone must add the crosshair: an ImageView with a drawable, typed
        // TYPE_APPLICATION_OVERLAY and flagged FLAG_NOT_TOUCHABLE so touches pass to whatever lies
        // beneath. onBind returns null, and destroy must remove the view again.
        ServiceController<FloatingViewServiceCrosshair> service = Robolectric.buildService(FloatingViewServiceCrosshair.class).create();
        ImageView crosshair = (ImageView) overlays().get(0);
        assertTrue(crosshair.getDrawable() != null);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) crosshair.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(null, service.get().onBind(new Intent()));

        service.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void fpsSwitchAsksForPermissionThenStartsAndStops() {
        Intent request = askForOverlay(R.id.active_fps);

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(request, 0, null);
        assertTrue(toggle(R.id.active_fps).isChecked());
        assertTrue(new PreferencesManager(main).getFPSState());
        assertEquals(FloatingViewServiceFPS.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        toggle(R.id.active_fps).performClick();
        assertFalse(new PreferencesManager(main).getFPSState());
        assertEquals(FloatingViewServiceFPS.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void fpsServiceShowsTheFrameRate() {
        // The counter asks for every frame: paused, the host makes a frame only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // Eighty idles of 16 ms give roughly 1.3 s of frames. After that the overlay text must
        // read as digits, a point, one digit and " FPS".
        ServiceController<FloatingViewServiceFPS> service = Robolectric.buildService(FloatingViewServiceFPS.class).create();
        for (int i = 0; i < 80; i++) {
            idle(16);
        }
        assertTrue(((TextView) overlays().get(0)).getText().toString().matches("\\d+\\.\\d FPS"));

        // Destroying the service must take the FPS overlay out of the window manager.
        service.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void infoButtonsExplain() {
        // Each info button opens a dialog, and its android.R.id.message text must equal the
        // matching string resource.
        open();
        device.findViewById(R.id.info_crosshair).performClick();
        assertEquals(app().getString(R.string.crosshair_dialog_text), dialogText(android.R.id.message));
        device.findViewById(R.id.info_fps).performClick();
        assertEquals(app().getString(R.string.fps_dialog_text), dialogText(android.R.id.message));
    }
}
