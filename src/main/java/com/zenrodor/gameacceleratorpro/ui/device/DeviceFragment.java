/*
 * Shows device details and lets the user switch two floating overlays, a crosshair and an FPS
 * display, each run as a service. onCreateView starts loading two rewarded ads, then init fills
 * fields from Build, /proc/cpuinfo, ActivityManager, display metrics, StatFs and battery data, and
 * restores both switches from PreferencesManager. A switch change goes to crosshairActive or
 * fpsActive, which either open the overlay-permission screen or save the state and start or stop
 * the service; onActivityResult completes the permission path with request code 0 for the
 * crosshair and 1 for FPS. premiumDialog and loadVideo lead the rewarded-ad flow into those same
 * methods.
 */
package com.zenrodor.gameacceleratorpro.ui.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.Service.FloatingViewServiceCrosshair;
import com.zenrodor.gameacceleratorpro.Service.FloatingViewServiceFPS;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DeviceFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Kept as fields because the activation methods and onActivityResult re-set these switches
     * with their listener detached.
     */
    SwitchCompat crosshair, fps;
    PreferencesManager pref;
    TextView battery_health, battery_temperature, battery_technology;
    /**
     * Created and set loading in onCreateView; they are shown only through loadVideo.
     */
    RewardedAd rewardedAdCrosshair, rewardedAdFps;
    /**
     * Selector codes for getRAM. The storage codes below use the same values 0, 1 and 2, but
     * getRAM and getStorage each compare only against their own set.
     */
    private static final int TOTAL_RAM = 0;
    private static final int USED_RAM = 1;
    private static final int FREE_RAM = 2;
    private static final int TOTAL_STORAGE = 0;
    private static final int USED_STORAGE = 1;
    private static final int FREE_STORAGE = 2;

    public DeviceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device, container, false);

        // Loading begins as soon as the view is created so the ad can be ready before loadVideo
        // shows it; the load callback adds nothing beyond the base behavior.
        rewardedAdCrosshair = new RewardedAd(getContext(),
                "ca-app-pub");
        RewardedAdLoadCallback crosshairAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
            }
        };
        rewardedAdCrosshair.loadAd(new AdRequest.Builder().build(), crosshairAdLoadCallback);

        rewardedAdFps = new RewardedAd(getContext(),
                "ca-app-pub-");
        RewardedAdLoadCallback fpsAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
            }
        };
        rewardedAdFps.loadAd(new AdRequest.Builder().build(), fpsAdLoadCallback);
        // Runs after both ads are set up and before the view is returned, so every widget is bound
        // and filled for the first layout.
        init(v);
        return v;
    }


    private void init(View v) {
        pref = new PreferencesManager(getContext());
        ImageButton info_crosshair = v.findViewById(R.id.info_crosshair);
        info_crosshair.setOnClickListener(this);
        crosshair = v.findViewById(R.id.active_crosshair);
        // The saved state is applied before the listener is attached, so restoring it does not run
        // crosshairActive and restart the permission or service flow.
        crosshair.setChecked(pref.getCrosshairState());
        crosshair.setOnCheckedChangeListener(this);


        ImageButton info_fps = v.findViewById(R.id.info_fps);
        info_fps.setOnClickListener(this);
        fps = v.findViewById(R.id.active_fps);
        // Same order as the crosshair switch: saved state first, listener second.
        fps.setChecked(pref.getFPSState());
        fps.setOnCheckedChangeListener(this);

        TextView device_model = v.findViewById(R.id.device_model);
        device_model.setText(Build.MODEL);

        TextView device_version = v.findViewById(R.id.device_version);
        device_version.setText(getAndroidName(Build.VERSION.SDK_INT));

        TextView cpu_model = v.findViewById(R.id.cpu_model);
        try {
            // Only the Hardware entry of the parsed map is shown; if /proc/cpuinfo has no such
            // line, get returns null and the TextView shows empty text.
            cpu_model.setText(getCPUName().get("Hardware"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView cpu_cores = v.findViewById(R.id.cpu_cores);
        cpu_cores.setText(getCPUCores());

        TextView display_version = v.findViewById(R.id.display_version);
        display_version.setText(getOpenGLVersion());

        TextView display_resolution = v.findViewById(R.id.display_resolution);
        display_resolution.setText(getScreenSize());

        TextView display_density = v.findViewById(R.id.display_density);
        display_density.setText(getDisplayDensity());

        TextView ram_free = v.findViewById(R.id.ram_free);
        // Each getRAM call queries ActivityManager again, so free, used and total come from three
        // separate snapshots and need not add up exactly.
        ram_free.setText(getRAM(FREE_RAM));
        TextView ram_usage = v.findViewById(R.id.ram_usage);
        ram_usage.setText(getRAM(USED_RAM));
        TextView ram_total = v.findViewById(R.id.ram_total);
        ram_total.setText(getRAM(TOTAL_RAM));

        TextView storage_free = v.findViewById(R.id.storage_free);
        // Likewise each getStorage call builds a new StatFs, so the three figures are read at
        // slightly different moments.
        storage_free.setText(getStorage(FREE_STORAGE));
        TextView storage_used = v.findViewById(R.id.storage_used);
        storage_used.setText(getStorage(USED_STORAGE));
        TextView storage_total = v.findViewById(R.id.storage_total);
        storage_total.setText(getStorage(TOTAL_STORAGE));

        TextView battery_level = v.findViewById(R.id.battery_level);
        battery_level.setText(getBatteryPercentage());

        // Stored in fields because the broadcast receiver in getBatteryStats writes to them later,
        // when the battery intent arrives.
        battery_health = v.findViewById(R.id.battery_health);
        battery_temperature = v.findViewById(R.id.battery_temperature);
        battery_technology = v.findViewById(R.id.battery_technology);
        getBatteryStats();


    }

    /**
     * Builds a map from each cpuinfo line's key to its value. The key is the text before the first
     * colon, trimmed, with spaces turned into underscores. The value is the trimmed text between
     * the first and second colon, because split cuts at every colon. For example, "processor\t: 3"
     * gives key processor and value 3. Keys repeat across cores on multi-core listings, and put
     * keeps only the last line's value for each.
     */
    public static Map<String, String> getCPUName() throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> output = new HashMap<>();
        String line;
        while ((line = br.readLine()) != null) {
            String[] data = line.split(":");
            // A line with no colon, or with nothing after it, splits into one element (trailing
            // empty strings are dropped) and is skipped.
            if (data.length > 1) {
                String key = data[0].trim().replace(" ", "_");
                // The "model name" key becomes cpu_model, and only that value has runs of
                // whitespace collapsed to single spaces, so "ARMv7   rev 4" becomes "ARMv7 rev 4".
                if (key.equals("model_name")) key = "cpu_model";
                String value = data[1].trim();
                if (key.equals("cpu_model"))
                    value = value.replaceAll("\\s+", " ");
                output.put(key, value);
            }
        }
        br.close();
        return output;
    }


    /**
     * Only the two info buttons are registered with this listener; any other id passes through the
     * switch with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_crosshair:
                crosshairDialog();
                break;
            case R.id.info_fps:
                fpsDialog();
                break;

        }
    }


    /**
     * Asks the user to claim a premium feature. Claim shows the given rewarded ad for the switch
     * with viewId. Cancel unchecks that switch while its listener is still attached. If the switch
     * was on, that fires onCheckedChanged and so runs the matching activation method, which acts
     * on the now-unchecked state.
     */
    private void premiumDialog(final int viewId, final RewardedAd ad) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Premium Feature?")
                .setMessage("Unlock premium feature for free!")

                .setPositiveButton("Claim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read when the button is pressed, so the ad is shown
                        // over whichever activity hosts the fragment at that moment.
                        loadVideo(getActivity(), ad, viewId);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (viewId == R.id.active_crosshair) {
                            crosshair.setChecked(false);
                        } else if (viewId == R.id.active_fps) {
                            fps.setChecked(false);
                        }

                    }
                })
        ;
        builder.show();
    }

    /**
     * All three callbacks that matter (reward earned, ad closed and ad failed to show) run the
     * same activation method for viewId. Activation therefore follows whether or not a reward was
     * earned. When it runs more than once, it re-saves the same state and sends the service
     * another start or stop request.
     */
    private void loadVideo(Activity activity, RewardedAd ad, final int viewId) {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
            }

            @Override
            public void onRewardedAdClosed() {
                if (viewId == R.id.active_crosshair) {
                    crosshairActive();
                } else if (viewId == R.id.active_fps) {
                    fpsActive();
                }
            }

            @Override
            public void onUserEarnedReward(RewardItem item) {
                // User earned reward.
                if (viewId == R.id.active_crosshair) {
                    crosshairActive();
                } else if (viewId == R.id.active_fps) {
                    fpsActive();
                }
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                if (viewId == R.id.active_crosshair) {
                    crosshairActive();
                } else if (viewId == R.id.active_fps) {
                    fpsActive();
                }
            }
        };
        ad.show(activity, adCallback);
    }

    /**
     * Information only; the OK handler is empty because an AlertDialog dismisses itself when one
     * of its buttons is pressed.
     */
    private void crosshairDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Crosshair")
                .setMessage(R.string.crosshair_dialog_text)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    /**
     * Same shape as crosshairDialog, with the FPS title and text.
     */
    private void fpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("FPS")
                .setMessage(R.string.fps_dialog_text)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }


    /**
     * Display.getSize reports the app's usable area in the current rotation, which can exclude
     * system bars. For example, a 1080 by 1920 area gives "1080x1920", and turning the device
     * swaps the two numbers.
     */
    private String getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);
        int width = point.x;
        int height = point.y;
        return (width + "x" + height);
    }

    /**
     * Appends "dpi" to the reported density, so 420 becomes "420dpi".
     */
    private String getDisplayDensity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.densityDpi + "dpi";
    }

    /**
     * Converts bytes to decimal megabytes by dividing by 1,000,000, unlike the 1,048,576 used in
     * getStorage, and rounds to whole numbers with %.0f. For example, totalMem 3,900,000,000 and
     * availMem 1,250,000,000 give total "3900MB", free "1250MB" and used "2650MB". Any other
     * selector returns "0".
     */
    private String getRAM(int position) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);

        if (position == TOTAL_RAM) {
            float ram_total = memoryInfo.totalMem / 1000000.0f;
            return String.format("%.0f", ram_total) + "MB";
        } else if (position == USED_RAM) {
            float ram_used = (memoryInfo.totalMem - memoryInfo.availMem) / 1000000.0f;
            return String.format("%.0f", ram_used) + "MB";
        } else if (position == FREE_RAM) {
            float ram_avail = memoryInfo.availMem / 1000000.0f;
            return String.format("%.0f", ram_avail) + "MB";
        } else {
            return "0";
        }

    }

    /**
     * BATTERY_PROPERTY_CAPACITY is the remaining charge as a whole percent, so 76 becomes "76%".
     */
    private String getBatteryPercentage() {
        BatteryManager bm = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return batLevel + "%";
    }

    /**
     * Fills the health, temperature and technology views from a battery-change broadcast caught by
     * a short-lived receiver. The receiver writes into the fields set in init, so those must be
     * bound before this runs.
     */
    private void getBatteryStats() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        final BroadcastReceiver broadcastreceiver = new
                BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes
                        // 31.2°C; a missing extra gives 0.0°C.
                        float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
                        battery_temperature.setText(temperature + "°C");
                        battery_health.setText(getBatteryHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
                        // Technology is a string extra, so a missing one yields null and the view
                        // shows empty text.
                        battery_technology.setText(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
                    }
                };
        Objects.requireNonNull(getActivity()).registerReceiver(broadcastreceiver,ifilter);
        // The sticky battery broadcast is delivered on registration, so the receiver is only needed briefly
        // Must unregister the same receiver instance. The Handler is created on the main thread,
        // so this runs there about 10 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(getActivity()).unregisterReceiver(broadcastreceiver);
            }
        }, 10);

    }

    /**
     * getGlEsVersion formats the device's OpenGL ES version as major.minor, so a 3.2 device shows
     * "v3.2".
     */
    private String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) Objects.requireNonNull(getContext()).getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return "v" + info.getGlEsVersion();
    }

    /**
     * Measures the filesystem under the external storage directory in binary megabytes. Total is
     * block size times block count; used is total minus available, each cut to whole megabytes
     * before subtracting. For example, 4096-byte blocks times 15,000,000 blocks give 58593 MB
     * total; 20,000,000,000 bytes available give 19073 MB free; used is 39520 MB. Any other
     * selector returns "-1".
     */
    private String getStorage(int position) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        if (position == FREE_STORAGE) {
            long bytesAvailable = stat.getAvailableBytes();
            long megAvailable = bytesAvailable / 1048576;
            return megAvailable + "MB";
        } else if (position == TOTAL_STORAGE) {
            long bytesTotal = stat.getBlockSizeLong() * stat.getBlockCountLong();
            long megTotal = bytesTotal / 1048576;
            return megTotal + "MB";
        } else if (position == USED_STORAGE) {
            long bytesTotal = stat.getBlockSizeLong() * stat.getBlockCountLong();
            long megTotal = bytesTotal / 1048576;
            long bytesAvailable = stat.getAvailableBytes();
            long megFree = bytesAvailable / 1048576;
            return (megTotal - megFree) + "MB";
        } else {
            return "-1";
        }

    }

    /**
     * Counts the processors the runtime currently reports as available, a number that can change
     * while the app runs.
     */
    private String getCPUCores() {
        return Runtime.getRuntime().availableProcessors() + "";

    }

    /**
     * isChecked is not used here; the activation methods read the switch's state themselves.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.active_crosshair:

                crosshairActive();
                break;
            case R.id.active_fps:
                fpsActive();
                break;

        }
    }

    /**
     * On API 23 and up without overlay permission, opens the system permission screen for this
     * package with request code 0 and leaves the switch as the user set it until onActivityResult
     * decides. With permission, it saves the switch's current state, starts or stops the crosshair
     * service, and detaches the listener around setChecked so that call triggers no callback.
     * Below API 23 neither condition holds and nothing happens.
     */
    private void crosshairActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 0);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {
            if (!crosshair.isChecked()) {
                crosshair.setOnCheckedChangeListener(null);
                crosshair.setChecked(false);
                pref.setCrosshairState(false);
                crosshair.setOnCheckedChangeListener(this);
                mOverlayCrosshair(false);
            } else {
                crosshair.setOnCheckedChangeListener(null);
                crosshair.setChecked(true);
                pref.setCrosshairState(true);
                crosshair.setOnCheckedChangeListener(this);
                mOverlayCrosshair(true);
            }

        }
    }

    /**
     * Same flow as crosshairActive for the FPS switch, preference and service, using request code
     * 1.
     */
    private void fpsActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 1);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {
            if (!fps.isChecked()) {
                fps.setOnCheckedChangeListener(null);
                fps.setChecked(false);
                pref.setFPSState(false);
                fps.setOnCheckedChangeListener(this);
                mOverlayFPS(false);
            } else {
                fps.setOnCheckedChangeListener(null);
                fps.setChecked(true);
                pref.setFPSState(true);
                fps.setOnCheckedChangeListener(this);
                mOverlayFPS(true);
            }

        }
    }

    /**
     * startService on a running service delivers another start request to it instead of creating a
     * second instance; stopService on a service that is not running has no effect.
     */
    private void mOverlayCrosshair(boolean enable) {
        if (enable) {
            Objects.requireNonNull(getActivity()).startService(new Intent(getActivity(), FloatingViewServiceCrosshair.class));
        } else {
            Objects.requireNonNull(getActivity()).stopService(new Intent(getActivity(), FloatingViewServiceCrosshair.class));
        }

    }

    private void mOverlayFPS(boolean enable) {
        if (enable) {
            Objects.requireNonNull(getActivity()).startService(new Intent(getActivity(), FloatingViewServiceFPS.class));
        } else {
            Objects.requireNonNull(getActivity()).stopService(new Intent(getActivity(), FloatingViewServiceFPS.class));
        }
    }

    /**
     * Codes 0 and 1 match the requests in crosshairActive and fpsActive. The outcome comes from
     * canDrawOverlays, so it reflects the permission as it stands when the user returns, whatever
     * resultCode says. On a grant, it checks the switch, saves true and starts the service.
     * Otherwise it unchecks the switch without writing the preference, so the previously saved
     * value stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {


                crosshair.setOnCheckedChangeListener(null);
                crosshair.setChecked(true);
                crosshair.setOnCheckedChangeListener(this);
                pref.setCrosshairState(true);
                mOverlayCrosshair(true);

            } else {
                crosshair.setOnCheckedChangeListener(null);
                crosshair.setChecked(false);
                crosshair.setOnCheckedChangeListener(this);
                Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getContext())) {


                fps.setOnCheckedChangeListener(null);
                fps.setChecked(true);
                fps.setOnCheckedChangeListener(this);
                pref.setFPSState(true);
                mOverlayFPS(true);

            } else {
                fps.setOnCheckedChangeListener(null);
                fps.setChecked(false);
                fps.setOnCheckedChangeListener(this);
                Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps API levels 16 (JELLY_BEAN) through 29 (Q) to release strings; any other level, older or
     * newer, gives "-1".
     */
    private String getAndroidName(int version){
        switch (version){
            case Build.VERSION_CODES.JELLY_BEAN: return "4.1";
            case Build.VERSION_CODES.JELLY_BEAN_MR1: return "4.2";
            case Build.VERSION_CODES.JELLY_BEAN_MR2: return "4.3";
            case Build.VERSION_CODES.KITKAT: return "4.4";
            case Build.VERSION_CODES.LOLLIPOP: return "5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1: return "5.1";
            case Build.VERSION_CODES.M: return "6.0";
            case Build.VERSION_CODES.N: return "7.0";
            case Build.VERSION_CODES.N_MR1: return "7.1";
            case Build.VERSION_CODES.O: return "8.0.0";
            case Build.VERSION_CODES.O_MR1: return "8.1.0";
            case Build.VERSION_CODES.P: return "9";
            case Build.VERSION_CODES.Q: return "10";
            default:return "-1";
        }
    }
    /**
     * Anything but BatteryManager's BATTERY_HEALTH values, including the 0 default when the extra
     * is missing, gives "-1".
     */
    private String getBatteryHealth(int health){
        switch (health){
            case BatteryManager.BATTERY_HEALTH_UNKNOWN: return "Unknown";
            case BatteryManager.BATTERY_HEALTH_GOOD: return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: return "Over heated";
            case BatteryManager.BATTERY_HEALTH_DEAD: return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: return "Over voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: return "Unspecified Failure";
            case BatteryManager.BATTERY_HEALTH_COLD: return "Cold";
            default:return "-1";
        }
    }

}
