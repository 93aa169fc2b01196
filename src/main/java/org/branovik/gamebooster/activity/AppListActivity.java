/*
 * Lets the user pick apps from the stored AllApps table and move them into SelectedApps. A spinner
 * chooses the sort order, and each choice rebuilds the RecyclerView adapter from the database.
 * Checkbox clicks keep five parallel lists (id, name, package, image, install date) in step, with
 * the newest pick first. The Add button then saves a SelectedApps row for each picked entry,
 * deletes the matching AllApps row and finishes. SugarContext.init has to run before any
 * SugarRecord query here.
 */
package org.branovik.gamebooster.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.branovik.gamebooster.R;
import com.zenrodor.gameacceleratorpro.Adapters.AppsAdapter;
import com.zenrodor.gameacceleratorpro.model.AllApps;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;

public class AppListActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    Spinner spinner;
    ArrayAdapter arrayAdapter;
    /**
     * Spinner positions: 0 sorts by name and 1 by first install date, and onItemSelected relies on
     * this order.
     */
    String[] filter = {"Name", "Installed"};
    /**
     * The five lists are parallel: index i in each describes the same checked app, so every insert
     * and removal must touch all five at the same index.
     */
    private List<String> idList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<String> pkgNameList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private List<String> installDateList = new ArrayList<>();
    RecyclerView recyclerView;
    AppsAdapter adapter;
    Button btnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // This must come before any SugarRecord call, because the spinner's first selection
        // triggers a listAll query.
        SugarContext.init(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Apps");
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spinner = findViewById(R.id.spinner);
        btnAdd = findViewById(R.id.add_app);
        spinner.setOnItemSelectedListener(this);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list, filter);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(arrayAdapter);

        idList.clear();
        nameList.clear();
        pkgNameList.clear();
        imgList.clear();
        installDateList.clear();

        recyclerView = findViewById(R.id.install_apps_list);

        btnAdd.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner reports its initial selection once after setAdapter, so the list is first
        // filled sorted by name without any user action.
        if (position == 0) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_left);
            recyclerView.setLayoutAnimation(controller);
            // The second listAll argument is an SQL ORDER BY clause on the AllApps columns.
            adapter = new AppsAdapter(AppListActivity.this, SugarRecord.listAll(AllApps.class, "name ASC"));
            recyclerView.setAdapter(adapter);
        } else if (position == 1) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_left);
            recyclerView.setLayoutAnimation(controller);
            adapter = new AppsAdapter(AppListActivity.this, SugarRecord.listAll(AllApps.class, "firstinstalldate ASC"));
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setAdapter(adapter);
        // The adapter is handed the live idList, not a copy, so later adds and removes made in the
        // listener below are visible to it, including picks made before a re-sort.
        adapter.checkedIds = idList;
        adapter.setOnItemClickListener(new AppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllApps model, int position, View v, Long id) {
                // The clicked view is cast to the row's CheckBox. A checked box puts the app at
                // the front of all five lists, so picking A then B gives ids [B, A] and names [B,
                // A].
                if (((CheckBox) v).isChecked()) {
                    idList.add(0, String.valueOf(model.getId()));
                    nameList.add(0, model.getName());
                    pkgNameList.add(0, model.getPackagename());
                    imgList.add(0, model.getImage());
                    installDateList.add(0, model.getFirstinstalldate());
                    Log.e("ID", idList.toString());
                    Log.e("NAME", nameList.toString());
                } else {
                    // Removes the app's own entry from each list, at the index of its id.
                    int i = idList.indexOf(String.valueOf(model.getId()));
                    idList.remove(i);
                    nameList.remove(i);
                    pkgNameList.remove(i);
                    imgList.remove(i);
                    installDateList.remove(i);
                    Log.e("ID", idList.toString());
                    Log.e("NAME", nameList.toString());
                }
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_app) {
            SugarRecord.listAll(SelectedApps.class);
            // Each index i yields one SelectedApps row built from the five lists with 0 as the
            // last argument, the same value MainActivity gives stored apps, while its Add Apps row
            // gets 1.
            for (int i = 0; i < idList.size(); i++) {
                Log.e("APP DATA", nameList.get(i) + " , " + pkgNameList.get(i) + " , " + installDateList.get(i));
                SelectedApps selectedApps = new SelectedApps(nameList.get(i), pkgNameList.get(i), installDateList.get(i), imgList.get(i), 0);
                selectedApps.save();
                // The AllApps row is looked up by the id saved as text, and deleting it means the
                // app no longer appears in this picker.
                SugarRecord.findById(AllApps.class, Long.valueOf(idList.get(i))).delete();
                finish();
            }
        }
    }
}
