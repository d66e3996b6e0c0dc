/*
 * Shows an animated splash image, starts Firebase Auth and Mobile Ads, then routes the user on
 * after a short countdown. goToSignIn sends a user who already has a Firebase session to
 * MenuActivity and anyone else to GoogleSignIn. Either way it finishes this activity, so back does
 * not return to the splash.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;

public class SplashActivity extends AppCompatActivity {
    ImageButton splashImage;
    GlideDrawableImageViewTarget imageViewTarget;
    CountDownTimer splashTimer;
    int count = 0;
    MediaPlayer splashTone;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.splash_image);
        imageViewTarget = new GlideDrawableImageViewTarget(splashImage);

        mAuth = FirebaseAuth.getInstance();

        //adshander
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        splashImage.setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        // Glide's drawable target lets the raw resource play as an animation in the ImageButton
        // instead of a still frame.
        Glide.with(this).load(R.raw.splash5).into(imageViewTarget);

        // Runs 1550 ms with a tick every 30 ms, about 51 ticks counted in count; only onFinish
        // moves on.
        splashTimer = new CountDownTimer(1550, 30) {
            @Override
            public void onTick(long millisUntilFinished) {
                    count++;
            }

            @Override
            public void onFinish() {
                count = 0;
                splashTimer.cancel();
                goToSignIn();
            }
        }.start();
    }

    private void goToSignIn() {
        splashTimer.cancel();
        // getCurrentUser is non-null when a sign-in from an earlier run is still cached.
        if (mAuth.getCurrentUser() != null) {
            startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), GoogleSignIn.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left early must not open the next screen later.
        splashTimer.cancel();
    }



}
