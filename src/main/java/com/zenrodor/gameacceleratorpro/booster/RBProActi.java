/*
 * Has no layout of its own. onCreate starts AnimatedActivity for a result under request code 1235,
 * and the activity finishes when that code comes back, whatever the result code is.
 */
package com.zenrodor.gameacceleratorpro.booster;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrodor.gameacceleratorpro.activities.AnimatedActivity;

/**
 * Runs a RAM boost: AnimatedActivity shows the RAM icon and kills background processes, and this
 * screen finishes when its result comes back.
 */
public class RBProActi extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AnimatedActivity.class);
        // No PACKAGE extra, so AnimatedActivity returns a result instead of launching an app.
        intent.putExtra("IMAGE", "ic_ram");
        startActivityForResult(intent, 1235);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under any other request code is ignored and leaves this activity open.
        if (requestCode == 1235) {
            finish();
        }
    }
}
