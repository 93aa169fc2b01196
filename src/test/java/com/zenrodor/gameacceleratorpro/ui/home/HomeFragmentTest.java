/*
 * Exercises the home fragment inside MainActivity. It covers the RAM and temperature gauges and
 * the grid of selected apps backed by the SelectedApps and AllApps Sugar tables. It also covers
 * adding apps through AppListActivity, boosting a grid app through AnimatedActivity, long-press
 * removal, the auto-boost alarm switch, info dialogs, swipe refresh and the ad header. home()
 * builds MainActivity once per test, on its first call, and looks up the fragment view on every
 * call. grid() lays the RecyclerView out so its rows exist as children. Tables are seeded through
 * TestApps before the screen opens or reloads, and moves between the tables are checked with
 * SugarRecord queries.
 */
package com.zenrodor.gameacceleratorpro.ui.home;

import static com.zenrodor.gameacceleratorpro.TestApps.app;
import static com.zenrodor.gameacceleratorpro.TestApps.dialogText;
import static com.zenrodor.gameacceleratorpro.TestApps.fragment;
import static com.zenrodor.gameacceleratorpro.TestApps.idle;
import static com.zenrodor.gameacceleratorpro.TestApps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.orm.SugarRecord;
import com.rey.material.widget.CheckBox;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.TestApps;
import com.zenrodor.gameacceleratorpro.activities.AnimatedActivity;
import com.zenrodor.gameacceleratorpro.activities.AppListActivity;
import com.zenrodor.gameacceleratorpro.activities.MainActivity;
import com.zenrodor.gameacceleratorpro.model.AllApps;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;
import com.zenrodor.gameacceleratorpro.receivers.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * main stays null until the first home() call, so anything seeded before that call is in place
     * when the fragment loads.
     */
    private MainActivity main;

    private View home() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(100);
        }
        // The fragment view is looked up again on each call instead of being cached, so it is
        // current after a reload.
        return fragment(main, HomeFragment.class).getView();
    }

    private RecyclerView grid() {
        RecyclerView grid = home().findViewById(R.id.recycler);
        // Without measure and layout the RecyclerView binds no children and getChildAt returns
        // null. A 1000×1000 area gives room for the rows these tests use.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    @Test
    public void showsRamInUseAndBatteryTemperature() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total 4000 and available 1500 leave 2500 used, which is 62.5%, so the gauge is accepted
        // anywhere from 60 to 63.
        memory.totalMem = 4000;
        memory.availMem = 1500;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The raw "temperature" extra is in tenths, so 315 shows as 31.5°C.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 315));

        int progress = ((ArcProgress) home().findViewById(R.id.arc_progress)).getProgress();
        assertTrue("used RAM " + progress, progress >= 60 && progress <= 63);
        assertEquals("31.5°C", ((TextView) home().findViewById(R.id.temperature)).getText().toString());
    }

    @Test
    public void plusAddsTickedAppsAndTheGridReloads() {
        // "Already" starts out selected. Zeta and Alpha are available, with dates written
        // month-day-year, so Alpha's 12-31-2019 is older than Zeta's 01-02-2020.
        TestApps.select("Already", "com.example.already");
        TestApps.available("Zeta", "com.example.zeta", "01-02-2020");
        TestApps.available("Alpha", "com.example.alpha", "12-31-2019");
        home().findViewById(R.id.fab).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), request.getComponent().getClassName());

        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, request).setup().get();
        idle(100);
        RecyclerView apps = list.findViewById(R.id.install_apps_list);
        // By default the list puts Alpha first.
        assertEquals("Alpha", ((TextView) apps.getChildAt(0).findViewById(R.id.Apk_Name)).getText().toString());
        ((android.widget.Spinner) list.findViewById(R.id.spinner)).setSelection(1);
        // After the spinner moves to position 1, the test idles and lays the list out again,
        // because the old children still show the former order; Zeta must now be first.
        idle(100);
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        assertEquals("Zeta", ((TextView) apps.getChildAt(0).findViewById(R.id.Apk_Name)).getText().toString());
        ((CheckBox) apps.getChildAt(0).findViewById(R.id.check_box)).performClick();
        // Ticking Zeta and pressing add moves it from AllApps to SelectedApps and finishes with
        // RESULT_OK. Only Alpha is left in AllApps.
        list.findViewById(R.id.add_app).performClick();

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(1, SugarRecord.find(SelectedApps.class, "packagename = ?", "com.example.zeta").size());
        assertEquals(0, SugarRecord.find(AllApps.class, "packagename = ?", "com.example.zeta").size());
        assertEquals(1, SugarRecord.count(AllApps.class));
        // The grid still shows one item after the database change. It reloads only when the result
        // reaches MainActivity, and then it shows two.
        assertEquals(1, grid().getAdapter().getItemCount());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void untickingAnAppLeavesItOutAndTheOthersKeepTheirDates() {
        TestApps.available("Alpha", "com.example.alpha", "12-31-2019");
        TestApps.available("Beta", "com.example.beta", "01-02-2020");
        TestApps.available("Gamma", "com.example.gamma", "12-31-2019");
        // Built with no intent, the list opens straight on the three available apps in row order
        // Alpha, Beta, Gamma.
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        idle(100);
        RecyclerView apps = list.findViewById(R.id.install_apps_list);
        // All three rows are ticked, then row 2 (Gamma) is clicked again to untick it. Adding then
        // moves two apps, leaves Gamma in AllApps, and Beta keeps its 01-02-2020 date.
        for (int i = 0; i < 3; i++) {
            apps.getChildAt(i).findViewById(R.id.check_box).performClick();
        }
        apps.getChildAt(2).findViewById(R.id.check_box).performClick();
        list.findViewById(R.id.add_app).performClick();

        assertEquals(2, SugarRecord.count(SelectedApps.class));
        assertEquals(1, SugarRecord.count(AllApps.class));
        assertEquals("01-02-2020", SugarRecord.find(SelectedApps.class, "packagename = ?", "com.example.beta").get(0).getFirstinstalldate());
    }

    @Test
    public void gridTapBoostsAndLaunchesTheApp() throws Exception {
        // The game is installed so it can be launched. Here the foreign package is a running
        // task's base activity, not a service, and it is still expected to be killed.
        TestApps.install("com.example.game", "Game One", 0);
        TestApps.select("Game One", "com.example.game");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.other", "com.example.other.Main");
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));

        // A tap must start AnimatedActivity with the app's package and finish MainActivity.
        grid().getChildAt(0).performClick();
        Intent boost = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimatedActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("com.example.game", boost.getStringExtra("PACKAGE"));
        assertTrue(main.isFinishing());

        AnimatedActivity animated = Robolectric.buildActivity(AnimatedActivity.class, boost).setup().get();
        assertTrue(((android.widget.ImageView) animated.findViewById(R.id.animated_logo)).getDrawable() != null);
        // Nothing is killed at 5000 ms, but by 7000 ms the other package is killed and the game's
        // com.example.game.Main is started, so the kill falls between 5 and 7 seconds.
        idle(5000);
        assertNull(shadowOf(am).getBackgroundPackage());
        idle(2000);
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
        Intent launched = shadowOf(animated).getNextStartedActivity();
        assertEquals("com.example.game.Main", launched.getComponent().getClassName());
    }

    @Test
    public void boostingAnAppWithNoLaunchEntryEndsWithoutLaunching() {
        // The package was never installed, so there is nothing to launch. The screen still
        // finishes after 7000 ms and starts nothing.
        Intent boost = new Intent(app(), AnimatedActivity.class).putExtra("PACKAGE", "com.example.removed");
        AnimatedActivity animated = Robolectric.buildActivity(AnimatedActivity.class, boost).setup().get();
        idle(7000);
        assertTrue(animated.isFinishing());
        assertNull(shadowOf(animated).getNextStartedActivity());
    }

    @Test
    public void longPressRemovesOnlyTheLastApp() {
        TestApps.select("First", "com.example.first");
        TestApps.select("Last", "com.example.last");

        // A finger held past the long-press time, then lifted, does not also tap.
        View first = grid().getChildAt(0);
        // Both events share the down time. The up event is stamped after idling for the long-press
        // timeout plus 200 ms, so the long press fires on the first cell and no tap follows.
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        first.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        assertEquals("Apps can only be removed from end", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SugarRecord.count(SelectedApps.class));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Only the last cell may be removed. It leaves SelectedApps and goes back into AllApps
        // under its name, leaving one grid item.
        grid().getChildAt(1).performLongClick();
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals(0, SugarRecord.find(SelectedApps.class, "packagename = ?", "com.example.last").size());
        List<AllApps> back = SugarRecord.find(AllApps.class, "packagename = ?", "com.example.last");
        assertEquals("Last", back.get(0).getName());
    }

    @Test
    public void autoBoostSwitchAndCardSetTheAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        PackageManager pm = app().getPackageManager();
        ComponentName receiver = new ComponentName(app(), AlarmReceiver.class);
        // On opening, auto boost is on, the receiver is enabled, the alarm repeats every 5 × 60 ×
        // 1000 = 300000 ms and the card is hidden.
        SwitchCompat autoBoost = home().findViewById(R.id.active_auto_boost);
        assertTrue(autoBoost.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        assertEquals(View.GONE, home().findViewById(R.id.auto_boost_card).getVisibility());

        // Switching auto boost off disables the receiver, cancels the alarm and shows the card.
        autoBoost.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(View.VISIBLE, home().findViewById(R.id.auto_boost_card).getVisibility());

        // The card's button asks for confirmation in a dialog. The positive button turns the
        // switch back on, hides the card, enables the receiver and schedules the five-minute alarm
        // again.
        home().findViewById(R.id.active_now).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(autoBoost.isChecked());
        assertEquals(View.GONE, home().findViewById(R.id.auto_boost_card).getVisibility());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
    }

    @Test
    public void infoButtonsExplain() {
        // Each pair holds an info button id and the string its dialog must show.
        int[][] buttons = {{R.id.info_boost, R.string.boost_dialog_text},
                {R.id.info_auto_boost, R.string.auto_boost_dialog_text},
                {R.id.info_boost_apps, R.string.boost_apps_dialog_text}};
        for (int[] button : buttons) {
            home().findViewById(button[0]).performClick();
            assertEquals(app().getString(button[1]), dialogText(android.R.id.message));
        }
    }

    @Test
    public void swipeDownReloadsTheGrid() throws Exception {
        SwipeRefreshLayout swipe = home().findViewById(R.id.swipe_refresh);
        // The grid starts empty. An app selected after opening may show only once a refresh
        // reloads it.
        assertEquals(0, grid().getAdapter().getItemCount());
        TestApps.select("Game One", "com.example.game");

        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 10 and moves in 50 px steps to y 1000 before lifting, far
        // enough to trigger a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner's view animation ends only when a frame is drawn, which the host does not do.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so it is reached by reflection. The spinner view is
        // picked out by its simple class name.
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }

        // Ending the animation lets the refresh finish, so the grid has reloaded to one item and
        // the spinner has stopped.
        assertEquals(1, grid().getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void noAdHidesTheRecommendedHeader() {
        // With no ad loaded, the recommended header stays gone.
        assertEquals(View.GONE, home().findViewById(R.id.recommended).getVisibility());
    }
}
