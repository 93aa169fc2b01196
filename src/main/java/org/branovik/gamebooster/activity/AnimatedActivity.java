/*
 * Shows a bouncing app icon, decoded from the IMAGE extra, then after 1.5 seconds closes its own
 * task and launches the app named by the PACKAGE extra. The image arrives as Base64 text and
 * StringToBitMap turns it into a Bitmap. The package name is kept in a field so the delayed
 * Runnable can still read it after onCreate has returned.
 */
package org.branovik.gamebooster.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import org.branovik.gamebooster.R;

public class AnimatedActivity extends AppCompatActivity {

    ImageView imageView;
    String image;
    String packagename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated);

        imageView = findViewById(R.id.animated_logo);

        Toast.makeText(AnimatedActivity.this, "Phone has been boosted!", Toast.LENGTH_SHORT).show();
        // Only when the extra is present is it logged, decoded and shown with the bounce
        // animation; otherwise the view is left as the layout set it.
        if (getIntent().getStringExtra("IMAGE") != null) {
            image = getIntent().getStringExtra("IMAGE");
            Log.e("IMAGE",image);
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.animation_bounce);
            Bitmap bitmap = StringToBitMap(image);
            imageView.setImageBitmap(bitmap);
            imageView.setAnimation(animation);
        }
        if (getIntent().getStringExtra("PACKAGE") != null) {
            packagename = getIntent().getStringExtra("PACKAGE");
        }
        // The Handler is built on the main thread, so the Runnable runs there 1500 ms later, after
        // the toast and animation have started.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finishAndRemoveTask exists from API 21 onward; on older versions the activity is
                // not finished here, but the launch below still runs.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                    finish();
                }
                PackageManager packageManager = AnimatedActivity.this.getPackageManager();
                // Null when the package is missing, not installed or has no launcher entry; then
                // nothing is opened.
                Intent launchIntentForPackage = packagename == null ? null : packageManager.getLaunchIntentForPackage(packagename);
                if (launchIntentForPackage != null) {
                    AnimatedActivity.this.startActivity(launchIntentForPackage);
                }
            }
        }, 1500);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and that is caught here
     * and turned into null; decodeByteArray also returns null for bytes that are not an image, so
     * callers can get null either way.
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
}
