/*
 * Shows a bouncing logo for a timed boost screen, then kills the background processes of running
 * tasks and services and either launches the app named by the PACKAGE extra or returns RESULT_OK
 * to the caller. onCreate replaces the five placeholder Handlers with subclasses that form a
 * chain: each stage ticks its own counter until it reaches a limit and then posts to the next
 * stage, and only the last stage does the work. onStop empties all five queues and finishes, so
 * leaving the screen early cancels the chain.
 */
package com.zenrodor.gameacceleratorpro.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrodor.gameacceleratorpro.R;

import java.util.List;

public class AnimatedActivity extends AppCompatActivity {
    /**
     * These Handlers are placeholders; the probar methods replace each one with its progress
     * subclass before the first message is sent.
     */
    private Handler handlerEnd = new Handler();
    private Handler handlerEndbb = new Handler();
    private Handler handlera = new Handler();
    private Handler handlerb = new Handler();
    private Handler handlerc = new Handler();

    /**
     * C, B and A start at 5 and stop at 100, so each takes 95 ticks, while End and Endbb count
     * from 0 to 50.
     */
    private int probarStatusA = 5;
    private int probarStatusB = 5;
    private int probarStatusC = 5;
    private int probarStatusEnd = 0;
    private int probarStatusEndbb = 0;

    ImageView imageView;
    String image, packagename;

    private ActivityManager manager;

    /**
     * When the intent has no PACKAGE extra, packagename stays null and only the returnActivity
     * branches run.
     */
    private void launchAppOrReturn() {
        if (getIntent().getStringExtra("PACKAGE") != null) {
            packagename = getIntent().getStringExtra("PACKAGE");
        }
        // Finishing the activity on API 21+ does not stop this method, so the launch below still
        // happens after the task is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Code here that requires API 21 or higher
            if (getIntent().getStringExtra("PACKAGE") != null) {
                finishAndRemoveTask();
                finish();
            } else {
                returnActivity();
            }
        }
        // getLaunchIntentForPackage yields null for a package with no launcher activity, and then
        // nothing is started.
        if (getIntent().getStringExtra("PACKAGE") != null) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packagename);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        } else {
            returnActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated);
        imageView = findViewById(R.id.animated_logo);

        Toast.makeText(this, "Boosting...", Toast.LENGTH_SHORT).show();
        // IMAGE is either the literal "ic_ram", which selects a bundled drawable, or a Base64
        // image string; if decoding fails, the bitmap is null and the view shows no image.
        if (getIntent().getStringExtra("IMAGE") != null) {
            image = getIntent().getStringExtra("IMAGE");
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.animation_bounce);
            if (image.equals("ic_ram")) {
                imageView.setImageResource(R.drawable.ic_ram);
            } else {
                Bitmap bitmap = StringToBitMap(image);
                imageView.setImageBitmap(bitmap);
            }
            imageView.setAnimation(myAnim);
        }
        // Progress handlers run in a chain: C -> B -> A -> End -> Endbb
        probarC();
        probarB();
        probarA();
        probarEnd();
        probarEndbb();
        // Starts stage C at once; each later stage is triggered only by the stage before it.
        handlerc.sendEmptyMessage(0);
    }

    // return activity
    public void returnActivity() {
        // Hands "result" = "OK" back to an activity that started this one for a result, then
        // closes this screen.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "OK");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // convert String to Bitmap
    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Base64.decode throws on malformed input, which is caught here and becomes a null
            // return; decodeByteArray itself returns null for bytes that are not an image.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    // CLOSE ALL PROCESS
    private void killBackgroundProcesses() {
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Reads up to 70 running tasks and 70 running services and asks the system to kill
        // background processes for each one's package; a package found in both lists is asked
        // twice.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(70);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(70);
        String packageName;
        for (ActivityManager.RunningTaskInfo info : tasks) {
            packageName = info.baseActivity.getPackageName();
            manager.killBackgroundProcesses(packageName);
        }
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            packageName = info.service.getPackageName();
            manager.killBackgroundProcesses(packageName);
        }
    }

    private void probarC() {
        handlerc = new ProgressHandlerC();
    }

    private void probarB() {
        handlerb = new ProgressHandlerB();
    }

    private void probarA() {
        handlera = new ProgressHandlerA();
    }

    private void probarEnd() {
        handlerEnd = new ProgressHandlerEnd();
    }

    private void probarEndbb() {
        handlerEndbb = new ProgressHandlerEndbb();
    }

    /**
     * Each message first schedules the next one 10 ms later and then adds 1. On the tick that
     * reaches 100, the message it just posted is removed again before stage B starts. Going from 5
     * to 100 takes 95 messages, about 0.94 s.
     */
    class ProgressHandlerC extends Handler {
        public void handleMessage(Message msg) {
            if (probarStatusC < 100) {
                handlerc.sendEmptyMessageDelayed(0, 10);
                probarStatusC += 1;
            }
            if (probarStatusC == 100) {
                handlerc.removeCallbacksAndMessages(null);
                handlerb.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Same pattern with 20 ms steps, so going from 5 to 100 takes about 1.9 s before stage A
     * starts.
     */
    class ProgressHandlerB extends Handler {
        public void handleMessage(Message msg) {
            if (probarStatusB < 100) {
                handlerb.sendEmptyMessageDelayed(0, 20);
                probarStatusB += 1;
            }
            if (probarStatusB == 100) {
                handlerb.removeCallbacksAndMessages(null);
                handlera.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Same pattern with 10 ms steps, about 0.94 s from 5 to 100, then stage End starts.
     */
    class ProgressHandlerA extends Handler {
        public void handleMessage(Message msg) {
            if (probarStatusA < 100) {
                handlera.sendEmptyMessageDelayed(0, 10);
                probarStatusA += 1;
            }
            if (probarStatusA == 100) {
                handlera.removeCallbacksAndMessages(null);
                handlerEnd.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Counts from 0 to 50 in 10 ms steps, about half a second, then starts the last stage.
     */
    class ProgressHandlerEnd extends Handler {
        public void handleMessage(Message msg) {
            if (probarStatusEnd < 50) {
                handlerEnd.sendEmptyMessageDelayed(0, 10);
                probarStatusEnd += 1;
            }
            if (probarStatusEnd == 50) {
                handlerEnd.removeCallbacksAndMessages(null);
                handlerEndbb.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Last stage: 50 steps of 40 ms, about 2 s, then the process killing and the launch or return.
     * Added together, the five stages keep the screen up for a little over 6 s, plus message
     * dispatch time.
     */
    class ProgressHandlerEndbb extends Handler {
        public void handleMessage(Message msg) {
            if (probarStatusEndbb < 50) {
                handlerEndbb.sendEmptyMessageDelayed(0, 40);
                probarStatusEndbb += 1;
            }
            if (probarStatusEndbb == 50) {
                handlerEndbb.removeCallbacksAndMessages(null);
                killBackgroundProcesses();
                launchAppOrReturn();
            }
        }
    }

    @Override
    protected void onStop() {
        // Removing every queued message stops the chain at whatever stage it reached, so no
        // processes are killed and nothing is launched once the screen leaves view; finish() then
        // ensures an interrupted boost never resumes.
        super.onStop();
        handlerc.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlera.removeCallbacksAndMessages(null);
        handlerEnd.removeCallbacksAndMessages(null);
        handlerEndbb.removeCallbacksAndMessages(null);
        finish();
    }
}
