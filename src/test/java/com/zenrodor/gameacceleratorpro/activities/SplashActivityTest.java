/*
 * Tests SplashActivity's first-run flow. The privacy card shows until the user agrees, either by
 * ticking the box or by accepting the terms dialog. Agreeing clears the first-run flag, stores
 * installed non-system apps as AllApps rows and opens MainActivity. Other tests cover a later
 * launch that skips the card, the policy link, and the exit dialog on back.
 */
package com.zenrodor.gameacceleratorpro.activities;

import static com.zenrodor.gameacceleratorpro.TestApps.dialog;
import static com.zenrodor.gameacceleratorpro.TestApps.dialogText;
import static com.zenrodor.gameacceleratorpro.TestApps.idle;
import static com.zenrodor.gameacceleratorpro.TestApps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import android.view.View;

import com.orm.SugarRecord;
import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.TestApps;
import com.zenrodor.gameacceleratorpro.model.AllApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        // setup brings the activity to the resumed state, so the card can be checked straight
        // away.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the package scan, which runs off the main thread, to open MainActivity. */
    private Intent awaitMain(SplashActivity splash) throws InterruptedException {
        // 500 rounds of a 10 ms sleep plus 10 ms of looper time give the scan about 5 s; on
        // timeout this returns null and the caller's getComponent fails.
        for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeWithBoxTickedStoresInstalledAppsAndOpensMain() throws Exception {
        Calendar installed = Calendar.getInstance();
        installed.set(2020, Calendar.MARCH, 15, 12, 0);
        // The label is styled HTML, and the stored name must keep only its text, "Game One".
        TestApps.install("com.example.game", Html.fromHtml("<b>Game One</b>", 0), installed.getTimeInMillis());
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());

        // Ticking the box first takes the direct path, with no terms dialog.
        splash.findViewById(R.id.checkbox).performClick();
        splash.findViewById(R.id.agree).performClick();

        assertEquals(MainActivity.class.getName(), awaitMain(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(new PreferencesManager(splash).isFirstTimeLaunch());
        List<AllApps> rows = SugarRecord.find(AllApps.class, "packagename = ?", "com.example.game");
        assertEquals(1, rows.size());
        assertEquals("Game One", rows.get(0).getName());
        // The install time of 15 March 2020 must come out month first, as "03-15-2020".
        assertEquals("03-15-2020", rows.get(0).getFirstinstalldate());
        // The image column holds Base64 PNG, and decoding it back to a bitmap 100 pixels wide
        // shows the installed icon was stored whole.
        byte[] png = Base64.decode(rows.get(0).getImage(), Base64.DEFAULT);
        assertEquals(100, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void scanKeepsExistingRowsAndLeavesSystemAppsOut() throws Exception {
        TestApps.install("com.example.game", "Game One", 0);
        TestApps.install("com.example.system", "System", 0);
        // The package is marked as a system app after it is installed, through the shadow's
        // mutable PackageInfo.
        shadowOf(TestApps.app().getPackageManager()).getInternalMutablePackageInfo("com.example.system")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        SplashActivity splash = launch();
        // Saved after launch but before agreeing, so the scan finds an existing row for the
        // package; it must neither add a second row nor overwrite this one.
        new AllApps("Kept name", "com.example.game", "01-01-2019", "").save();
        splash.findViewById(R.id.checkbox).performClick();
        splash.findViewById(R.id.agree).performClick();
        awaitMain(splash);

        List<AllApps> rows = SugarRecord.find(AllApps.class, "packagename = ?", "com.example.game");
        assertEquals(1, rows.size());
        assertEquals("Kept name", rows.get(0).getName());
        // An app flagged FLAG_SYSTEM must produce no row.
        assertEquals(0, SugarRecord.find(AllApps.class, "packagename = ?", "com.example.system").size());
    }

    @Test
    public void agreeWithoutTickAsksForTermsOfUse() throws Exception {
        SplashActivity splash = launch();
        splash.findViewById(R.id.agree).performClick();
        // Without the tick, agreeing opens the terms dialog instead of going on.
        assertEquals("Terms of use", dialogText(R.id.alertTitle));
        assertEquals(splash.getString(R.string.policy), dialogText(android.R.id.message));

        // Accepting the terms counts as agreeing: the card hides and the same path to MainActivity
        // follows.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(View.GONE, splash.findViewById(R.id.privacy).getVisibility());
        assertEquals(MainActivity.class.getName(), awaitMain(splash).getComponent().getClassName());
        assertFalse(new PreferencesManager(splash).isFirstTimeLaunch());
    }

    @Test
    public void cancellingTermsOfUseStaysOnTheCard() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.agree).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Extra looper time lets any delayed start run, so the null check below is meaningful.
        idle(1000);

        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(new PreferencesManager(splash).isFirstTimeLaunch());
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // The first-run flag is cleared before launch, so the card must stay hidden and
        // MainActivity must start without any tap.
        new PreferencesManager(TestApps.app()).setFirstTimeLaunch(false);
        SplashActivity splash = launch();
        // 10 ms of looper time let a posted start run.
        idle(10);

        assertEquals(View.GONE, splash.findViewById(R.id.privacy).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicyInABrowser() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.link).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Checks only that the intent carries a URL with a host, not which one.
        assertNotNull(browser.getData().getHost());
    }

    @Test
    public void backAsksToExitAndYesCloses() {
        SplashActivity splash = launch();
        // Back does not finish at once; it first shows an "Exit" dialog.
        splash.onBackPressed();
        assertEquals("Exit", dialogText(R.id.alertTitle));
        assertFalse(splash.isFinishing());

        // Only the positive button finishes the splash.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }
}
