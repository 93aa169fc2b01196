/*
 * Builds MainActivity and checks there are three tabs, with "Device" second and the home page
 * created. It then drives selection from the tab side and then from the pager side, giving the
 * looper 1 s each time. Finally it checks that a tab label uses the Roboto Medium asset font.
 */
package com.zenrodor.gameacceleratorpro.activities;

import static com.zenrodor.gameacceleratorpro.TestApps.fragment;
import static com.zenrodor.gameacceleratorpro.TestApps.idle;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.customfonts.CustomTabLayout;
import com.zenrodor.gameacceleratorpro.ui.base.BaseFragment;
import com.zenrodor.gameacceleratorpro.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndPagesFollowEachOther() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomTabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Device", tabs.getTabAt(1).getText().toString());
        // fragment throws when no HomeFragment is attached, so this call is itself an assertion.
        fragment(main, HomeFragment.class);

        tabs.getTabAt(2).select();
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        // Position 2 reaches getItem's default branch, so a BaseFragment must now be attached.
        fragment(main, BaseFragment.class);

        pager.setCurrentItem(1);
        idle(1000);
        assertEquals(1, tabs.getSelectedTabPosition());

        // A TabLayout's first child is its strip of tab views, and this takes the first tab's view
        // to inspect its label.
        ViewGroup tabView = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < tabView.getChildCount(); i++) {
            if (tabView.getChildAt(i) instanceof TextView) {
                // Compares with a fresh load of the same asset; the label's font comes from
                // CustomTabLayout's addTab.
                assertEquals(Typeface.createFromAsset(main.getAssets(), "fonts/Roboto-Medium.ttf"),
                        ((TextView) tabView.getChildAt(i)).getTypeface());
            }
        }
    }
}
