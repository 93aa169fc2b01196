/*
 * Drives the RAM boost from start to end. The home screen's ultraboost and boost buttons both
 * start RBProActi. RBProActi asks AnimatedActivity for a result, passing the "ic_ram" image and no
 * package. AnimatedActivity kills other apps' background processes, then returns RESULT_OK, which
 * is what lets RBProActi finish. otherAppRunning puts one foreign service on the ActivityManager
 * shadow, and the tests read the killed package back from that same shadow. A third test fires the
 * scheduled alarm and expects the boost to start in a new task.
 */
package com.zenrodor.gameacceleratorpro.booster;

import static com.zenrodor.gameacceleratorpro.TestApps.app;
import static com.zenrodor.gameacceleratorpro.TestApps.fragment;
import static com.zenrodor.gameacceleratorpro.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.activities.AnimatedActivity;
import com.zenrodor.gameacceleratorpro.activities.MainActivity;
import com.zenrodor.gameacceleratorpro.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RBProActiTest {

    /** Another app has a running service, whose background processes a boost kills. */
    private static ActivityManager otherAppRunning() {
        // Only one service from one foreign package is listed, so after a boost the shadow's
        // background package can only be "com.example.other".
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.other", "com.example.other.Sync");
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(service));
        return am;
    }

    @Test
    public void boostButtonsRunTheRamBoostAndFinish() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        home.findViewById(R.id.ultraboost).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the second call sees
        // the boost button's intent and not the ultraboost one.
        assertEquals(RBProActi.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.boost).performClick();
        Intent boost = shadowOf(main).getNextStartedActivity();
        assertEquals(RBProActi.class.getName(), boost.getComponent().getClassName());

        // The boost intent is replayed into a real RBProActi, which must have asked
        // AnimatedActivity for a result by the end of setup.
        RBProActi booster = Robolectric.buildActivity(RBProActi.class, boost).setup().get();
        Intent request = shadowOf(booster).getNextStartedActivityForResult().intent;
        assertEquals(AnimatedActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("ic_ram", request.getStringExtra("IMAGE"));
        // A null PACKAGE extra means the boost has no app to launch afterwards, unlike the grid
        // tap that passes one.
        assertNull(request.getStringExtra("PACKAGE"));

        // The service is registered before AnimatedActivity is built, so it is listed when the
        // kill happens.
        ActivityManager am = otherAppRunning();
        AnimatedActivity animated = Robolectric.buildActivity(AnimatedActivity.class, request).setup().get();
        assertNotNull(((ImageView) animated.findViewById(R.id.animated_logo)).getDrawable());
        // After 7000 ms of idling the animation's wait is over, so the screen must be finishing
        // with RESULT_OK and the other package killed.
        idle(7000);
        assertTrue(animated.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(animated).getResultCode());
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());

        // The booster stays open until the result arrives, and delivering RESULT_OK with the
        // animated screen's result intent is what makes it finish.
        assertFalse(booster.isFinishing());
        shadowOf(booster).receiveResult(request, Activity.RESULT_OK, shadowOf(animated).getResultIntent());
        assertTrue(booster.isFinishing());
    }

    @Test
    public void leavingTheBoostScreenCancelsIt() {
        // Stopping the screen after 1000 ms cancels the boost. Even after 7000 more ms, nothing is
        // killed and the result is RESULT_CANCELED.
        ActivityManager am = otherAppRunning();
        Intent boost = new Intent(app(), AnimatedActivity.class).putExtra("IMAGE", "ic_ram");
        ActivityController<AnimatedActivity> animated = Robolectric.buildActivity(AnimatedActivity.class, boost).setup();
        idle(1000);
        animated.pause().stop();
        idle(7000);

        assertTrue(animated.get().isFinishing());
        assertNull(shadowOf(am).getBackgroundPackage());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(animated.get()).getResultCode());
    }

    @Test
    public void alarmStartsTheBoostInANewTask() {
        // Setting up MainActivity schedules the alarm. Firing it and idling 10 ms must start
        // RBProActi from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle(10);

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(RBProActi.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
