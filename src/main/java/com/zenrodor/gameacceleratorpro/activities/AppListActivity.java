/*
 * Lets the user pick apps from the stored AllApps table and move them into SelectedApps. The
 * spinner chooses the sort order, by name or by first-install date, and each choice builds a new
 * RecyclerView adapter. Checkbox clicks add or remove an app in five parallel lists that stay
 * index-aligned. Pressing Add saves each picked app as a SelectedApps row, deletes its AllApps
 * row, returns the same entries to the caller as a parcelable list and finishes.
 */
package com.zenrodor.gameacceleratorpro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.rey.material.widget.CheckBox;
import com.zenrodor.gameacceleratorpro.Adapters.AppsAdapter;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.model.AllApps;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    Spinner spinner;
    Button btnAdd;
    ArrayAdapter arrayAdapter;
    /**
     * Spinner position 0 ("Name") sorts by name, and position 1 ("Installed") sorts by first
     * install date.
     */
    String[] filter = {"Name", "Installed"};
    RecyclerView recyclerView;
    AppsAdapter adapter;
    /**
     * These five lists run in parallel: index i in each of them describes the same checked app, so
     * they are always added to and removed from together.
     */
    private List<String> idList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<String> pkgNameList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private List<String> installDateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // Initialises Sugar ORM for this context before the table queries, saves and deletes in
        // the spinner and Add handlers run.
        SugarContext.init(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Apps");
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        spinner = findViewById(R.id.spinner);
        btnAdd = findViewById(R.id.add_app);
        spinner.setOnItemSelectedListener(this);
        // A Spinner reports its initial selection once it is laid out, which calls onItemSelected
        // with position 0 and builds the first list, sorted by name.
        arrayAdapter = new ArrayAdapter(this, R.layout.spinner_list, filter);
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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_left);
            recyclerView.setLayoutAnimation(animationController);
            // The order string goes into the query as written, so it has to use the stored AllApps
            // column names.
            adapter = new AppsAdapter(this, SugarRecord.listAll(AllApps.class, "name ASC"));
            recyclerView.setAdapter(adapter);
        } else if (position == 1) {
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_left);
            recyclerView.setLayoutAnimation(animationController);
            adapter = new AppsAdapter(this, SugarRecord.listAll(AllApps.class, "firstinstalldate ASC"));
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setAdapter(adapter);
        // The new adapter is given this activity's own idList, so it still sees the ids checked so
        // far after a sort change rebuilds it.
        adapter.checkedIds = idList;
        adapter.setOnItemClickListener(new AppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllApps app, int pos, View view, Long id) {
                // The clicked view is cast to the checkbox, and its state at this point decides
                // whether the app is added to or removed from the lists.
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    idList.add(String.valueOf(app.getId()));
                    nameList.add(app.getName());
                    pkgNameList.add(app.getPackagename());
                    imgList.add(app.getImage());
                    installDateList.add(app.getFirstinstalldate());
                    Log.e("ID", idList.toString());
                    Log.e("NAME", nameList.toString());
                } else {
                    // Removes the app's own entry from each list, at the index of its id.
                    int i = idList.indexOf(String.valueOf(app.getId()));
                    // Removing by int index, not by object, keeps the lists aligned; for example,
                    // with ids [4, 9, 12], unchecking 9 gives i = 1 and leaves [4, 12].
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
        // For each checked index, this saves a SelectedApps row with 0 as its last argument and
        // deletes the AllApps row with that id, so the app no longer appears in this picker.
        if (v.getId() == R.id.add_app) {
            ArrayList<SelectedApps> apps = new ArrayList<>();
            for (int i = 0; i < idList.size(); i++) {
                Log.e("APP DATA", nameList.get(i) + " , " + pkgNameList.get(i) + " , " + installDateList.get(i));
                new SelectedApps(nameList.get(i), pkgNameList.get(i), installDateList.get(i), imgList.get(i), 0).save();
                // A second, unsaved instance with the same values goes into the returned list; it
                // is a different object from the row that was just saved.
                apps.add(new SelectedApps(nameList.get(i), pkgNameList.get(i), installDateList.get(i), imgList.get(i), 0));
                // The ids are stored as strings, so each one is parsed back to a Long for the
                // lookup.
                SugarRecord.findById(AllApps.class, Long.valueOf(idList.get(i))).delete();
            }
            Intent returnIntent = new Intent();
            // The caller also receives 101 under "result".
            returnIntent.putParcelableArrayListExtra("selection", apps);
            returnIntent.putExtra("result", 101);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
