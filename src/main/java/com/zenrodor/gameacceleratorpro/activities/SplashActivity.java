/*
 * Shows the launch screen and, on first launch only, a privacy card that has to be accepted before
 * the app continues. Accepting, either with the ticked checkbox or with the dialog's Agree button,
 * marks first launch as done and starts a background scan of launcher apps that are not system
 * apps. The scan fills the AllApps table and then opens MainActivity. Later launches go to
 * MainActivity almost at once. For each scanned app, its icon is drawn to a bitmap, compressed as
 * PNG and stored as a Base64 string next to its name, package and first-install date.
 */
package com.zenrodor.gameacceleratorpro.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.orm.SugarContext;
import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.customfonts.Button_Roboto_Medium;
import com.zenrodor.gameacceleratorpro.model.AllApps;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressBar simpleProgressBar;
    TextView text;
    CardView card;
    CheckBox chk;
    PreferencesManager pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Sugar ORM is initialised here because the scan task queries and saves AllApps rows.
        SugarContext.init(this);
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        simpleProgressBar = findViewById(R.id.progressBar);
        text = findViewById(R.id.progressBarText);
        pref = new PreferencesManager(this);
        TextView link = findViewById(R.id.link);
        link.setOnClickListener(this);
        ImageView img = findViewById(R.id.splash_logo);

        // load the animation
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bounce);
        img.setAnimation(animation);
        // card and chk are looked up only in this branch, and the agree case in onClick reads
        // both, so it depends on this branch having run.
        if (pref.isFirstTimeLaunch()) {
            card = findViewById(R.id.privacy);
            card.setVisibility(View.VISIBLE);
            chk = findViewById(R.id.checkbox);
            Button_Roboto_Medium button = findViewById(R.id.agree);
            button.setOnClickListener(this);
        } else {
            // Later launches wait 10 ms and then go straight to MainActivity, finishing this
            // screen so that Back does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(homeIntent);
                    finish();
                }
            }, 10);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:
                // With the box ticked, acceptance happens at once. If it is unticked, a dialog
                // shows the policy text: Agree runs the same four steps, and Cancel leaves the
                // card in place.
                if (chk.isChecked()) {
                    // The flag is committed synchronously right after the scan starts, so the card
                    // is not shown again even if the scan is cut short.
                    new GetPackages().execute();
                    pref.setFirstTimeLaunch(false);
                    card.setVisibility(View.GONE);
                    simpleProgressBar.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle("Terms of use")
                            .setMessage(R.string.policy)
                            .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new GetPackages().execute();
                                    pref.setFirstTimeLaunch(false);
                                    card.setVisibility(View.GONE);
                                    simpleProgressBar.setVisibility(View.VISIBLE);
                                    text.setVisibility(View.VISIBLE);
                                }
                            }).setNegativeButton("Cancel", null).show();
                }
                break;
            case R.id.link:
                // Opens the privacy policy page in whichever app handles ACTION_VIEW for that web
                // address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/privacy.html"));
                startActivity(browserIntent);
                break;
        }
    }

    /**
     * Called with no arguments once the scan finishes; it opens MainActivity and finishes the
     * splash screen.
     */
    public void startActivity() {
        Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Queries every activity reachable from a launcher (ACTION_MAIN with CATEGORY_LAUNCHER) and,
     * for each one from a non-system package, collects its label, icon, package name and first
     * install time formatted as month-day-year. This runs on the background task's thread.
     */
    public void GetAllInstalledApkInfo() {
        PackageManager pm = this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> resources = getPackageManager().queryIntentActivities(mainIntent, 0);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ResolveInfo resolveInfo : resources) {
            ActivityInfo activity = resolveInfo.activityInfo;
            if (!isSystemPackage(resolveInfo)) {
                try {
                    // A NameNotFoundException from any of the package lookups, for example when a
                    // package is removed during the scan, is printed and that app is skipped.
                    ApplicationInfo app = pm.getApplicationInfo(activity.applicationInfo.packageName, 0);
                    if (app != null) {
                        String title = pm.getApplicationLabel(app).toString();
                        Drawable icon = getPackageManager().getApplicationIcon(activity.applicationInfo.packageName);
                        String pckg = activity.applicationInfo.packageName;
                        long installTime = getPackageManager().getPackageInfo(
                                activity.applicationInfo.packageName, 0).firstInstallTime;
                        String date = DateFormat.format("MM-dd-yyyy", new Date(installTime)).toString();
                        Bitmap iconImage = getBitmapFromDrawable(icon);
                        // Kill the app's background processes
                        activityManager.killBackgroundProcesses(pckg);
                        String image = BitMapToString(iconImage);
                        // A package with several launcher activities is met more than once, but
                        // this lookup saves a row only when none exists for that package, so each
                        // package is stored once and rows from earlier scans are kept.
                        List<AllApps> existing = AllApps.find(AllApps.class, "packagename = ?", pckg);
                        if (existing.size() == 0) {
                            new AllApps(title, pckg, date, image).save();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap, so any Drawable type
     * can be turned into a bitmap, not only bitmap drawables.
     */
    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    public boolean isSystemPackage(ResolveInfo resolveInfo) {
        // Tests the FLAG_SYSTEM bit of the app that owns the activity; updated system apps keep
        // this bit, so they are skipped as well.
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

    }

    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT inserts line
        // breaks, which Base64.decode with DEFAULT accepts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first: Yes finishes only this activity, and No just closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SplashActivity.this.finish();
                    }
                }).setNegativeButton("No", null).show();
    }

    /**
     * Runs the scan off the UI thread, because each app needs several package manager calls, an
     * icon render and a database query; onPostExecute runs on the UI thread once doInBackground
     * returns and moves on to MainActivity.
     */
    private class GetPackages extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            GetAllInstalledApkInfo();
            return null;
        }

        @Override
        protected void onPostExecute(Void str) {
            startActivity();
        }
    }
}
