/*
 * Drives the home screen: a gauge of the share of RAM in use, the battery temperature, a switch
 * that turns a repeating auto-boost alarm on and off, a grid of saved apps and a native ad slot.
 * onCreateView loads the ad, then init wires the views and reads the stored auto-boost state, then
 * initRecycler fills the grid. The switch, the enable dialog and init all go through setAlarm,
 * which keeps the preference, the receiver's enabled state and the alarm schedule in step.
 * Swipe-to-refresh and a successful return from AppListActivity both rebuild the grid from the
 * database.
 */
package com.zenrodor.gameacceleratorpro.ui.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.zenrodor.gameacceleratorpro.Adapters.PackageAdapter;
import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.activities.AppListActivity;
import com.zenrodor.gameacceleratorpro.booster.RBProActi;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;
import com.zenrodor.gameacceleratorpro.receivers.AlarmReceiver;

import java.util.Objects;
import java.util.Random;

/**
 * Acts as its own click, refresh and switch listener, so onClick and onCheckedChanged tell their
 * sources apart by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {
    ArcProgress progress;
    Button activeNow;


    SwitchCompat autoBoost;
    PreferencesManager pref;


    HomeFragment mFragment;

    CardView cardView;
    TextView temperature;
    SwipeRefreshLayout swipeRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Sugar ORM must be set up before initRecycler queries SelectedApps, so this comes before
        // the other setup calls.
        SugarContext.init(Objects.requireNonNull(getActivity()));
        loadAd(root);
        init(root);
        initRecycler(root);
        return root;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fab:
                // Request code 101 is matched in onActivityResult to rebuild the grid when the
                // picker returns RESULT_OK.
                startActivityForResult(new Intent(getContext(), AppListActivity.class), 101);
                break;
            case R.id.active_now:
                autoBoostCardDialog();
                break;

            // Both boost buttons open the same RBProActi screen.
            case R.id.ultraboost:
                startActivity(new Intent(getActivity(), RBProActi.class));
                break;
            case R.id.boost:
                startActivity(new Intent(getActivity(), RBProActi.class));
                break;

            case R.id.info_boost:
                boostDialog();
                break;
            case R.id.info_auto_boost:
                autoBoostDialog();
                break;
            case R.id.info_boost_apps:
                boostAppsDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Rebuilds the adapter from a fresh database query, then stops the spinner so the gesture
        // does not stay in its loading state.
        initRecycler(Objects.requireNonNull(getView()));
        swipeRefresh.setRefreshing(false);
    }

    private void init(View v) {
        mFragment = this;
        pref = new PreferencesManager(getContext());

        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(this);


        progress = v.findViewById(R.id.arc_progress);
        activeNow = v.findViewById(R.id.active_now);
        // Overwritten a few lines below by the randomised value.
        progress.setProgress(getUsedRAM());
        activeNow.setOnClickListener(this);

        temperature = v.findViewById(R.id.temperature);
        autoBoost = v.findViewById(R.id.active_auto_boost);
        // Attached before the stored state is applied below, so setChecked(true) there also runs
        // onCheckedChanged if it changes the switch.
        autoBoost.setOnCheckedChangeListener(this);









        Button boost = v.findViewById(R.id.boost);
        Button ultraboost = v.findViewById(R.id.ultraboost);

        boost.setOnClickListener(this);
        ultraboost.setOnClickListener(this);


        ImageButton info_boost = v.findViewById(R.id.info_boost);
        ImageButton info_auto_boost = v.findViewById(R.id.info_auto_boost);
        ImageButton info_boost_apps = v.findViewById(R.id.info_boost_apps);

        info_boost.setOnClickListener(this);
        info_auto_boost.setOnClickListener(this);
        info_boost_apps.setOnClickListener(this);


        cardView = v.findViewById(R.id.auto_boost_card);
        swipeRefresh = v.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);









        getSystemTemperature();
        ActivityManager ActivityManagerObject = (ActivityManager) Objects.requireNonNull(getContext()).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo MemoryInfoObject = new ActivityManager.MemoryInfo();
        ActivityManagerObject.getMemoryInfo(MemoryInfoObject);
        // Used share as a whole percent: with 1.5 GB free of 4 GB, 0.375 * 100 truncates to 37,
        // giving 63.
        int used_ram = 100 - (int) ((MemoryInfoObject.availMem / (float) MemoryInfoObject.totalMem) * 100);
        // Subtracts 0 to 3, so the 63 example shows somewhere from 60 to 63.
        progress.setProgress(used_ram - new Random().nextInt(4));
        // A stored true re-checks the switch and schedules the alarm. A stored false cancels any
        // alarm and shows the card that offers to turn the feature on.
        if (pref.getAutoBoostState()) {
            pref.setAutoBoostState(true);
            autoBoost.setChecked(true);
            setAlarm(true);
        }
        else {
            setAlarm(false);
            cardView.setVisibility(View.VISIBLE);
        }


    }

    private void boostAppsDialog() {
        new AlertDialog.Builder(Objects.requireNonNull(getContext())).setTitle("Boost Games")
                .setMessage(R.string.boost_apps_dialog_text).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Enable applies the same steps as switching auto boost on: the preference, the switch, hiding
     * the card and scheduling the alarm.
     */
    private void autoBoostCardDialog() {
        new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setTitle("Permission Request")
                .setMessage(R.string.auto_boost_card_dialog_text).setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pref.setAutoBoostState(true);
                autoBoost.setChecked(true);
                cardView.setVisibility(View.GONE);
                setAlarm(true);


            }
        }).show();
    }

    private void autoBoostDialog() {
        new AlertDialog.Builder(Objects.requireNonNull(getContext())).setTitle("What is Auto Boost?")
                .setMessage(R.string.auto_boost_dialog_text).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void boostDialog() {
        new AlertDialog.Builder(Objects.requireNonNull(getContext())).setTitle("Boost Button")
                .setMessage(R.string.boost_dialog_text).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
     * state at once. The receiver is removed 10 ms later, so the label shows a single reading
     * rather than tracking changes.
     */
    private void getSystemTemperature() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver broadcastreceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int temp = intent.getIntExtra("temperature", 0);
                // The battery extra is in tenths of a degree Celsius, so 312 displays as 31.2°C. A
                // missing extra gives 0.0°C.
                float temperature = temp / 10f;
                HomeFragment.this.temperature.setText(temperature + "°C");
            }
        };
        Objects.requireNonNull(getActivity()).registerReceiver(broadcastreceiver, intentfilter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Objects.requireNonNull(getActivity()).unregisterReceiver(broadcastreceiver);
            }
        }, 10);
    }


    /**
     * Lays the apps out four per row and replaces the adapter each time with every SelectedApps
     * row currently stored.
     */
    private void initRecycler(View v) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        RecyclerView recycler = v.findViewById(R.id.recycler);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new PackageAdapter(getActivity(), SugarRecord.listAll(SelectedApps.class)));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                initRecycler(Objects.requireNonNull(getView()));
            }
        }
        // On request code 1235 the gauge is set to a getRandom value between 48 and 57.
        if (requestCode == 1235) {
            ActivityManager ActivityManagerObject = (ActivityManager) Objects.requireNonNull(getContext()).getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo MemoryInfoObject = new ActivityManager.MemoryInfo();
            ActivityManagerObject.getMemoryInfo(MemoryInfoObject);
            progress.setProgress(getRandom());
        }
    }










    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.active_auto_boost:
                // Reads the switch's current state rather than isChecked. Checking stores true,
                // hides the offer card and schedules the alarm. Unchecking reverses all three.
                if (this.autoBoost.isChecked()) {

                    pref.setAutoBoostState(true);
                    cardView.setVisibility(View.GONE);
                    setAlarm(true);
                }
                else {
                    pref.setAutoBoostState(false);
                    cardView.setVisibility(View.VISIBLE);
                    setAlarm(false);

                }
                break;
        }
    }

    /**
     * The listener fills the layout, so this only starts the request and the result arrives later
     * through the callbacks.
     */
    public void loadAd(View v) {
        AdLoader adLoader = new AdLoader.Builder(getContext(), "ca-app-pub")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // On success the recommended section is shown and the frame's old contents
                        // are replaced, so a later load never stacks a second ad.
                        v.findViewById(R.id.recommended).setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout, null);
                        mapUnifiedNativeAdToLayout(unifiedNativeAd, adView);
                        FrameLayout frameLayout = v.findViewById(R.id.id_native_ad);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure the whole recommended section is hidden instead of leaving an
                        // empty slot.
                        v.findViewById(R.id.recommended).setVisibility(View.GONE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each asset view must be registered with the ad view before setNativeAd is called at the end,
     * which binds the ad to those views.
     */
    public void mapUnifiedNativeAdToLayout(UnifiedNativeAd NativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(NativeAd.getHeadline());

        // Every optional asset below follows the same rule: when the ad has no value for it, its
        // view is hidden instead of left empty.
        if (NativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(NativeAd.getBody());
        }


        if (NativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adView.getCallToActionView()).setText(NativeAd.getCallToAction());
        }


        if (NativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    NativeAd.getIcon().getDrawable());
        }

        if (NativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getPriceView()).setText(NativeAd.getPrice());
        }


        if (NativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(NativeAd.getStarRating().floatValue());
        }


        if (NativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getStoreView()).setText(NativeAd.getStore());
        }


        if (NativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(NativeAd.getAdvertiser());
        }

        adView.setNativeAd(NativeAd);


    }

    @Override
    public void onStart() {
        super.onStart();
    }




    /**
     * Same whole-percent formula as in init, without the random offset.
     */
    private int getUsedRAM() {
        ActivityManager ActivityManagerObject = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo MemoryInfoObject = new ActivityManager.MemoryInfo();
        ActivityManagerObject.getMemoryInfo(MemoryInfoObject);
        // Percentage of RAM in use
        return 100 - (int) ((MemoryInfoObject.availMem / (float) MemoryInfoObject.totalMem) * 100);
    }

    private void Raminfo() {
        ActivityManager activityManager = (ActivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Scales totalMem and availMem by the two divisors to get a total and a used figure. The
        // gauge's maximum and progress are set from them only if the gauge already exists.
        int ramTotal = (int) (mi.totalMem / 1048000);
        int ramUsed = (int) ((mi.totalMem / 1048000) - (mi.availMem / 1020000));
        if (progress != null) {
            progress.setMax(ramTotal);
            progress.setProgress(ramUsed);

        }

    }

    /**
     * With force true, this enables AlarmReceiver and schedules a repeating wakeup every
     * getBoostTime() minutes. With force false, it disables the receiver and cancels the alarm.
     */
    public void setAlarm(boolean force) {
        // An identical intent and request code here give a PendingIntent that matches the one used
        // when scheduling, so cancel removes the earlier alarm.
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        PackageManager pm = Objects.requireNonNull(getContext()).getPackageManager();
        ComponentName compName = new ComponentName(getContext(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) Objects.requireNonNull(getActivity()).getSystemService(Context.ALARM_SERVICE);

        PreferencesManager preferencesManager = new PreferencesManager(getActivity());
        // The boost time preference is parsed as a number of minutes. A value that is not a whole
        // number makes Long.parseLong throw before anything is changed.
        long interval = Long.parseLong(preferencesManager.getBoostTime());


        if (force) {
            // The receiver component is enabled before scheduling so the alarm's broadcast can
            // reach it. DONT_KILL_APP keeps the running app alive through the change.
            pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            if (alarmManager != null && pendingIntent != null) {
                // Cancelling first replaces any alarm already set instead of adding a second
                // schedule.
                alarmManager.cancel(pendingIntent);

                // With a 30 minute setting, the first alarm comes 1,800,000 ms after now on the
                // elapsed-time clock and then repeats at roughly that interval, waking the device.
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (interval * 60 * 1000), interval * 60 * 1000, pendingIntent);

            }

        } else {
            // Disabling the receiver and cancelling the alarm together stop the boosts, even if a
            // broadcast still fires.
            pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            if (alarmManager != null && pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }

        }

    }

    public int getRandom() {
        // Math.random() times 10 truncates to 0 through 9, so the result is 48 to 57. For example,
        // 0.73 gives 7 and then 55.
        return (int) (Math.random() * 10) + 48;
    }


}
