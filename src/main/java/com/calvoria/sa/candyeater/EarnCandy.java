/*
 * Collect candy: a roulette spin draws a prize from a small fixed list. A win goes to Candy in the
 * GameData3 preferences and the player's database node. After a spin the wheel stays locked for a
 * fixed wait; the countdown's state lives in the GameTiming2 preferences (the keys that
 * OptionActivity clears when the account is deleted), so leaving the screen and coming back
 * resumes it.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;
import java.util.Random;

/**
 * The Spin button and the unlock are kept in step by restrictClick, which spin() sets and
 * unlockSpin() clears; onStop writes the countdown's state to preferences and onStart reads it
 * back, so a closed screen resumes its wait.
 */
public class EarnCandy extends AppCompatActivity {
    /**
     * One spin every ten minutes.
     */
    private static final long START_TIME_IN_MILLIS = 600000;
    /**
     * nextInt(PRIZES.length) picks an index from 0 to 4 with equal chance, so each entry,
     * including the zero, comes up one spin in five on average.
     */
    private static final int[] PRIZES = {0, 10, 20, 50, 100};

    Typeface custom_font;
    TextView earnTitle, prizeText, timerText;
    Button spinButton, menuBack;
    ImageView rouletteImage;
    private SoundPlayer sound;
    private CountDownTimer countDownTimer;
    /**
     * restrictClick refuses spins while a wait is on, and timerRunning says a countdown should be
     * live; onStop stores both and onStart reloads them.
     */
    private boolean timerRunning, restrictClick;
    /**
     * millisLeft is the remaining wait and is refreshed on each tick. endTime is the wall-clock
     * millisecond at which the wait ends; it is fixed when the timer starts, and onStart resumes
     * from it because millisLeft stops changing while the screen is closed.
     */
    private long millisLeft, endTime;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_candy);

        sound = new SoundPlayer(this);
        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));
        earnTitle = findViewById(R.id.earn_title);
        earnTitle.setTypeface(custom_font);
        prizeText = findViewById(R.id.prize_text);
        prizeText.setTypeface(custom_font);
        timerText = findViewById(R.id.timer_text);
        timerText.setTypeface(custom_font);
        menuBack = findViewById(R.id.menu_back);
        menuBack.setTypeface(custom_font);
        rouletteImage = findViewById(R.id.roulette_image);
        spinButton = findViewById(R.id.spin_button);
        spinButton.setTypeface(custom_font);
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin();
            }
        });
    }

    private void spin() {
        // The lock is checked before anything else, so a refused spin plays no sound, starts no
        // animation and pays nothing; it only shows spin_locked.
        if (restrictClick) {
            prizeText.setText(getString(R.string.spin_locked));
            return;
        }
        if (OptionActivity.soundOn) {
            sound.playRouletteSound();
        }
        rouletteImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_rotate));

        int prize = PRIZES[new Random().nextInt(PRIZES.length)];
        if (prize > 0) {
            // The new total is written to the preferences with commit, which writes synchronously,
            // and then the same total goes to the player's database node. For example, 1200 candy
            // and a prize of 50 put 1250 in both places. getUid is called straight on
            // getCurrentUser(), so a signed-in user is required here.
            SharedPreferences prefs = getSharedPreferences(MenuActivity.MY_PREFS_NAME, MODE_PRIVATE);
            int candy = prefs.getInt("Candy", 0) + prize;
            prefs.edit().putInt("Candy", candy).commit();
            myRef.child("users_list2").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child("Candy").setValue(candy);
            if (OptionActivity.soundOn) {
                sound.playSomeWinSound();
            }
            prizeText.setText(getString(R.string.you_got) + " " + prize + " " + getString(R.string.candies));
        } else {
            if (OptionActivity.soundOn) {
                sound.playZeroGetSound();
            }
            prizeText.setText(getString(R.string.zero_prize));
        }

        // Every spin, including a zero prize, locks the wheel and restarts the wait from the full
        // ten minutes.
        restrictClick = true;
        millisLeft = START_TIME_IN_MILLIS;
        startTimer();
    }

    /**
     * The countdown runs for millisLeft, so a caller sets it first: spin() sets the full wait, and
     * onStart sets what is left. The timer ticks once a second.
     */
    private void startTimer() {
        endTime = System.currentTimeMillis() + millisLeft;
        countDownTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                unlockSpin();
            }
        }.start();
        timerRunning = true;
        // The time is drawn right away, so a fresh spin shows 10:00 at once instead of after the
        // first tick.
        updateCountDownText();
    }

    /**
     * The timer's onFinish calls this, and so does onStart when the end time has already passed.
     * millisLeft goes back to a full wait, so the state that onStop stores next is a clean one.
     */
    private void unlockSpin() {
        timerRunning = false;
        restrictClick = false;
        millisLeft = START_TIME_IN_MILLIS;
        timerText.setText("");
    }

    private void updateCountDownText() {
        // Integer division drops part seconds. For example, 509999 ms left gives 509 s, which
        // shows as 08:29.
        long seconds = millisLeft / 1000;
        timerText.setText(getString(R.string.next_spin)
                + String.format(Locale.getDefault(), " %02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences timing = getSharedPreferences(OptionActivity.MY_PREFS_NAME3, MODE_PRIVATE);
        restrictClick = timing.getBoolean("restrictclick", false);
        // With nothing stored yet, the defaults leave the wheel unlocked, with a full wait and no
        // countdown running.
        millisLeft = timing.getLong("millisLeft", START_TIME_IN_MILLIS);
        timerRunning = timing.getBoolean("timerrunning", false);
        if (timerRunning) {
            // The wait runs on while the screen is closed, so what is left comes from the end time.
            endTime = timing.getLong("endtime", 0);
            // For example, if the screen comes back 90 s after a spin, 600000 − 90000 leaves
            // 510000 ms, which shows as 08:30.
            millisLeft = endTime - System.currentTimeMillis();
            // A wait that ran out while the screen was away unlocks the wheel here instead of
            // starting a timer with no time left.
            if (millisLeft <= 0) {
                unlockSpin();
            } else {
                startTimer();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The state is saved before the timer is cancelled. A cancelled timer never calls
        // onFinish, so the locked state stays in the preferences until onStart works out the
        // remainder.
        getSharedPreferences(OptionActivity.MY_PREFS_NAME3, MODE_PRIVATE).edit()
                .putLong("millisLeft", millisLeft)
                .putBoolean("restrictclick", restrictClick)
                .putBoolean("timerrunning", timerRunning)
                .putLong("endtime", endTime)
                .commit();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A new menu is started and this screen is finished, so it does not stay behind on the back
     * stack.
     */
    public void menuBack(View view) {
        startActivity(new Intent(EarnCandy.this, MenuActivity.class));
        finish();
    }

    /**
     * Back does nothing here; the menuBack handler is the way out of this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
