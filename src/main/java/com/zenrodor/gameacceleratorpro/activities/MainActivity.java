/*
 * Builds the main screen from three tabs and a ViewPager whose adapter maps positions to
 * fragments: 0 is home, 1 is device, and any other position is the base fragment. Two listeners
 * then link the tabs and the pager in both directions. The order in which tabs are added must
 * match the adapter's positions.
 */
package com.zenrodor.gameacceleratorpro.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.customfonts.CustomTabLayout;
import com.zenrodor.gameacceleratorpro.ui.base.BaseFragment;
import com.zenrodor.gameacceleratorpro.ui.device.DeviceFragment;
import com.zenrodor.gameacceleratorpro.ui.home.HomeFragment;

/**
 * Main screen: tabs over a pager with the home, device and base fragments. The selected tab and
 * the shown page follow each other.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CustomTabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Tabs are added one at a time so CustomTabLayout's addTab sets the font on each.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_device));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_more));
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, and neighbouring
        // pages the pager keeps alive stay merely started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter reuses a fragment it already holds for a position, so
                // getItem builds each page once rather than on every swipe.
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new DeviceFragment();
                    default:
                        return new BaseFragment();
                }
            }

            @Override
            public int getCount() {
                // This must equal the three tabs added above, or tabs and pages stop matching.
                return 3;
            }
        });
        // Both listeners are needed: this one moves the selected tab when the page changes, and
        // the next one moves the pager when a tab is picked.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
