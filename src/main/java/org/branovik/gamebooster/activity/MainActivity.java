/*
 * Main screen: it lists the apps stored as SelectedApps plus a final Add Apps row, and launches
 * AnimatedActivity for a tapped row with a shared-element transition on the header image. An
 * action mode, toggled from the menu, swaps the header image for a button bar. While action mode
 * is on, checkbox calls to prepareSelection fill packageList, and Remove deletes every stored row
 * with those package names and reloads. Banner and interstitial ads are set up in onCreate, and an
 * interstitial is shown as soon as a load requested by showInterstitialAd completes. loadAdapter
 * runs on every onResume, so returning from AppListActivity shows newly added apps.
 */
package org.branovik.gamebooster.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.orm.SugarContext;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.branovik.gamebooster.R;
import org.branovik.gamebooster.adapter.RecyclerViewAdapter;
import com.zenrodor.gameacceleratorpro.activities.AnimatedActivity;
import com.zenrodor.gameacceleratorpro.activities.AppListActivity;
import com.zenrodor.gameacceleratorpro.model.AllApps;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    RecyclerViewAdapter mAdapter;
    public static int status;
    /**
     * Public so other code can read it; each change is followed by notifyDataSetChanged so the
     * rows rebind with the new mode.
     */
    public boolean isInActionMode = false;
    List<AllApps> mList = new ArrayList<>();
    /**
     * Package names of checked rows; posList holds their adapter positions as text, in the same
     * order.
     */
    List<String> packageList = new ArrayList<>();
    List<String> posList = new ArrayList<>();
    Button btnCancel, btnRemove;
    LinearLayout headerLayout;
    ImageView imageHeader;
    InterstitialAd mInterstitialAd;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);
        // Sugar must be initialised before loadAdapter's queries, which run from onResume after
        // onCreate.
        SugarContext.init(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1A237E")));
        }

        recyclerView = findViewById(R.id.recycler_view);
        btnCancel = findViewById(R.id.cancel_action);
        btnRemove = findViewById(R.id.remove_app);
        imageHeader = findViewById(R.id.header_image);
        headerLayout = findViewById(R.id.header_layout);
        adView = findViewById(R.id.adview);

        packageList.clear();
        posList.clear();

        btnCancel.setOnClickListener(this);
        btnRemove.setOnClickListener(this);


        // Loading is started only by showInterstitialAd, and this listener shows the ad the moment
        // it arrives.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        // Each banner event is reported as a long toast, and a failed load shows a boost message
        // rather than an error.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                showMessage("Phone is boosted to 90%");
            }

            @Override
            public void onAdOpened() {
                showMessage("Ad is opened!");
            }

            @Override
            public void onAdLeftApplication() {
                showMessage("Ad left application!");
            }

            @Override
            public void onAdClosed() {
                showMessage("Ad is closed!");
            }
        });
        adView.loadAd(adRequest);
        // Checks two permissions up front: a denial closes the activity, and a grant needs no
        // further step.
        Permissions.check(this/*context*/, new String[]{Manifest.permission.GET_PACKAGE_SIZE,Manifest.permission.KILL_BACKGROUND_PROCESSES}/*permissions*/, "Please provide location permission so that you can ...", new Permissions.Options().setRationaleDialogTitle("Info").setSettingsDialogTitle("Warning"), new PermissionHandler() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                finish();
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout animation is set before loadAdapter attaches the new adapter, so the rows
        // animate in on each resume.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_bounce);
        recyclerView.setLayoutAnimation(controller);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bounce);
        imageHeader.setAnimation(animation);
        loadAdapter();
    }

    public void loadAdapter() {
        isInActionMode = false;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bounce);
        imageHeader.setAnimation(animation);
        headerLayout.setVisibility(View.GONE);
        imageHeader.setVisibility(View.VISIBLE);
        // The local mList shadows the field. Rows are rebuilt as fresh SelectedApps objects copied
        // from each stored record, each with 0 as the last argument.
        List<SelectedApps> mList = new ArrayList<>();
        for (SelectedApps apps : SugarRecord.listAll(SelectedApps.class)) {
            mList.add(new SelectedApps(apps.getName(), apps.getPackagename(), apps.getFirstinstalldate(), apps.getImage(), 0));
        }
        // The Add Apps row is appended last with 1 as the final argument and empty package and
        // image strings, so with n stored apps it sits at position n.
        mList.add(new SelectedApps("Add Apps", "", "", "", 1));
        mAdapter = new RecyclerViewAdapter(mList, MainActivity.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectedApps model) {

                // The header shows the tapped app's icon first, so the scene transition starts
                // from that image.
                Bitmap bitmap = StringToBitMap(model.getImage());
                imageHeader.setImageBitmap(bitmap);
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.animation_bounce);
                imageHeader.setAnimation(animation);
                Intent i = new Intent(MainActivity.this, AnimatedActivity.class);
                i.putExtra("IMAGE", model.getImage());
                i.putExtra("PACKAGE", model.getPackagename());
                // NEW_TASK with CLEAR_TASK starts AnimatedActivity in a fresh task, and finish()
                // then closes this screen; AnimatedActivity later removes that task itself before
                // launching the chosen app.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(MainActivity.this, imageHeader,
                                ViewCompat.getTransitionName(imageHeader));
                startActivity(i, options.toBundle());
                finish();
            }
        });
    }

    /**
     * Same decoding as in AnimatedActivity: it returns null when Base64 decoding throws or the
     * bytes are not an image, and setImageBitmap(null) then leaves the header empty.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Only requests a load; showing the ad is left to the onAdLoaded listener set in onCreate. It
     * is called from the settings item, Cancel and addNewApp.
     */
    public void showInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_setting:
                // The same menu item toggles action mode. Entering slides in the header button bar
                // in place of the header image, and leaving restores the image with a bounce.
                if (!isInActionMode) {
                    isInActionMode = true;
                    mAdapter.notifyDataSetChanged();
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_left);
                    headerLayout.setLayoutAnimation(controller);
                    headerLayout.setVisibility(View.VISIBLE);
                    imageHeader.setVisibility(View.GONE);
                } else {
                    isInActionMode = false;
                    mAdapter.notifyDataSetChanged();
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bounce);
                    imageHeader.setAnimation(animation);
                    headerLayout.setVisibility(View.GONE);
                    imageHeader.setVisibility(View.VISIBLE);
                }
                break;
            // A separate item from action_setting: it requests an interstitial and opens
            // SettingActivity.
            case R.id.action_settings:
                showInterstitialAd();
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(i);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves action mode and drops the selection; only a back press outside action
        // mode leaves the screen.
        if (isInActionMode) {
            isInActionMode = false;
            packageList.clear();
            posList.clear();
            mAdapter.notifyDataSetChanged();
            headerLayout.setVisibility(View.GONE);
            imageHeader.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public void prepareSelection(View view, SelectedApps model, int position) {
        // A checked box adds the package and position at the front of both lists. An unchecked box
        // removes the first equal entry from each by value, so a package listed twice loses only
        // one entry.
        if (((CheckBox) view).isChecked()) {
            packageList.add(0, model.getPackagename());
            posList.add(0, String.valueOf(position));
            Toast.makeText(this, model.getId() + ": " + model.getName(), Toast.LENGTH_SHORT).show();
        } else {
            packageList.remove(model.getPackagename());
            // String.valueOf makes this the remove(Object) overload; passing the int itself would
            // remove by index instead.
            posList.remove(String.valueOf(position));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action:
                // Cancel ends action mode the same way Back does, and also requests an
                // interstitial.
                isInActionMode = false;
                showInterstitialAd();
                packageList.clear();
                posList.clear();
                mAdapter.notifyDataSetChanged();
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bounce);
                imageHeader.setAnimation(animation);
                headerLayout.setVisibility(View.GONE);
                imageHeader.setVisibility(View.VISIBLE);
                break;
            case R.id.remove_app:
                // For each chosen package, every matching SelectedApps row is deleted. loadAdapter
                // then rebuilds the list from the database and turns action mode off.
                if (packageList.size() > 0) {
                    Toast.makeText(MainActivity.this, packageList.toString(), Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < packageList.size(); i++) {
                        // The package name is bound to the ? placeholder, so all stored rows
                        // sharing that package are deleted, not only the first.
                        for (SelectedApps apps : SugarRecord.find(SelectedApps.class, "packagename = ?", packageList.get(i))) {
                            apps.delete();
                        }

                    }
                    loadAdapter();
                } else {
                    Toast.makeText(MainActivity.this, "Please select an app to remove it.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Starts AppListActivity from the given context after requesting an interstitial; apps added
     * there show up when this screen's onResume reloads the list.
     */
    public void addNewApp(Context context) {
        showInterstitialAd();
        startActivity(new Intent(context, AppListActivity.class));
    }
}
