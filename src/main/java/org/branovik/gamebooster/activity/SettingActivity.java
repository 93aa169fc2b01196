/*
 * Loads the boost_times string array and preselects the spinner entry equal to the stored boost
 * time. It then writes whatever entry the user picks back through PreferencesManager.
 */
package org.branovik.gamebooster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrodor.gameacceleratorpro.Preferences.PreferencesManager;

import java.util.Arrays;

import org.branovik.gamebooster.R;

/**
 * Lets the user choose the auto boost interval in minutes, which PreferencesManager keeps as the
 * boost time.
 */
public class SettingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    PreferencesManager pref;
    String[] times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        pref = new PreferencesManager(this);
        times = getResources().getStringArray(R.array.boost_times);
        Spinner spinner = findViewById(R.id.boost_time);
        // indexOf gives -1 when the stored value is not in the array, and Math.max then falls back
        // to the first entry.
        spinner.setSelection(Math.max(0, Arrays.asList(times).indexOf(pref.getBoostTime())));
        // A spinner reports its initial selection once it is laid out, so onItemSelected also runs
        // at start and writes the preselected entry back; with an unknown stored value, that entry
        // is times[0].
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes times, so the spinner's entries must come in the same order as
        // R.array.boost_times.
        pref.setBoostTime(times[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
