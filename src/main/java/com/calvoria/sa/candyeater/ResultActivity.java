/*
 * Shows the end-of-round result and settles the round's rewards as soon as it is created. onCreate
 * reads the score and the character extras from the launching intent. It updates the stored high
 * score, play count and candy total in the GameData3 preferences, copies them to users_list2/<uid>
 * in the database, and sets static fields on MenuActivity. The player can then replay by paying
 * candy (tryAgain) or by watching a rewarded video (tryAgainAds, then onRewarded); both relaunch
 * MainActivity with the same extras. The rewarded ad loads at start and again after each close,
 * and it follows this activity's resume, pause and destroy.
 */
package com.calvoria.sa.candyeater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ResultActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Same file name as the options screen, so both read and clear the same Hscore, PlayCount and
     * Candy keys.
     */
    public final static String MY_PREFS_NAME = "GameData3";

    Typeface custom_font;
    Button newCandys, tryAgain, tryAds, menuBack;
    TextView gameScoreText, oR, gameOverText, resultScore, resultHighScore;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference();

    int newScore;
    /**
     * A single rewarded-video instance, reloaded after every close so another replay ad is ready.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Carried over from the game so a replay starts with the same look; they stay null if the
     * intent had no extras.
     */
    Integer character_anim_image,charater_side_image,life_color;

    //<------------(FIREBASE AUTHINTICATION PART)------------->//
    private FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        mAuth = FirebaseAuth.getInstance();

        // getExtras() returns null when the intent carries no extras; the NullPointerException is
        // caught and the fields stay null. A missing key reads as 0.
        try {
            Bundle extras = getIntent().getExtras();
            character_anim_image = extras.getInt("char_anim_image");
            life_color = extras.getInt("life_color");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // A missing SCORE counts as 0.
        int score3 = intent.getIntExtra("SCORE", 0);


        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));
        gameScoreText = findViewById(R.id.game_score_text);
        gameScoreText.setTypeface(custom_font);
        oR = findViewById(R.id.or);
        oR.setTypeface(custom_font);
        gameOverText = findViewById(R.id.gameover_text);
        gameOverText.setTypeface(custom_font);
        resultScore = findViewById(R.id.resut_score);
        resultScore.setTypeface(custom_font);
        resultHighScore = findViewById(R.id.resut_high_score);
        resultHighScore.setTypeface(custom_font);
        newCandys = findViewById(R.id.new_candys);
        newCandys.setTypeface(custom_font);
        tryAgain = findViewById(R.id.try_again);
        tryAgain.setTypeface(custom_font);
        tryAds = findViewById(R.id.try_again_ads);
        tryAds.setTypeface(custom_font);
        menuBack = findViewById(R.id.menu_back);
        menuBack.setTypeface(custom_font);

        resultScore.setText(""+score3);


        SharedPreferences highScormePreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // All three counters default to 0 for a first round on this device.
        final int highScore2 = highScormePreferences.getInt("Hscore", 0);
        int playCount = highScormePreferences.getInt("PlayCount", 0);
        int candy = highScormePreferences.getInt("Candy", 0);


        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts now so the ad has time to become ready before the player taps the ad
        // replay.
        loadRewardedVideoAd();

        // Each visit to this screen counts as one play.
        int pcount = playCount + 1;
        // Strictly greater: a tie keeps the stored record. In either branch the database receives
        // the current best, so a remote value behind the device's is overwritten.
        if (score3 > highScore2) {
            resultHighScore.setText(getString(R.string.hscore_text) + score3);
            SharedPreferences.Editor editor = highScormePreferences.edit();
            editor.putInt("Hscore", score3);
            editor.commit();

            // Every database write on this screen assumes a signed-in user, since getCurrentUser()
            // is dereferenced directly.
            myRef.child("users_list2").child(mAuth.getCurrentUser().getUid())
                    .child("Hscore").setValue(score3);

        } else {

            resultHighScore.setText(getString(R.string.hscore_text)+highScore2);
            myRef.child("users_list2").child(mAuth.getCurrentUser().getUid())
                    .child("Hscore").setValue(highScore2);

        }



        SharedPreferences.Editor editor = highScormePreferences.edit();
        editor.putInt("PlayCount", pcount);
        // Candy earned is 1.5 times the score, and the int cast drops the fraction of the sum: 100
        // stored plus a score of 7 gives 110.5, saved as 110.
        candy = (int) (candy + (score3 * 1.5));
        editor.putInt("Candy", candy);
        editor.commit();
        myRef.child("users_list2").child(mAuth.getCurrentUser().getUid()).child("Candy").setValue(candy);
        myRef.child("users_list2").child(mAuth.getCurrentUser().getUid()).child("PlayCount").setValue(pcount);


        newCandys.setText(getString(R.string.total_candy)+" "+candy+" ");
        // The menu's static fields receive the larger of this round's score and the stored record,
        // plus the new play count.
        MenuActivity.highestScore = Math.max(score3, highScore2);
        MenuActivity.totalGamplay = pcount;


    }

    /**
     * Paid replay: it needs at least 500 candy but deducts 350, so 620 becomes 270; below 500 only
     * a hint toast appears. The balance is reread from preferences, so it includes the candy saved
     * in onCreate.
     */
    public void tryAgain(View view) {
        SharedPreferences highScormePreferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int candy2 = highScormePreferences.getInt("Candy", 0);
        if(candy2 < 500){

            customToat(getString(R.string.candy_collect_message),android.R.drawable.ic_dialog_info);
        }else {
            SharedPreferences.Editor editor2 = highScormePreferences.edit();
            editor2.putInt("Candy", (candy2 - 350));
            editor2.commit();
            // The remote balance is set to the same value as the local one.
            myRef.child("users_list2").child(mAuth.getCurrentUser().getUid()).child("Candy").setValue(candy2 - 350);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // The same character extras are passed on so the next round uses them.
            intent.putExtra("char_anim_image", character_anim_image);
            intent.putExtra("life_color", life_color);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Long toast with the custom layout: msg as text and img as the drawable resource id for the
     * icon.
     */
    private void customToat(String msg, int img){
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        final TextView t= v.findViewById(R.id.custom_toast_message);
        t.setTypeface(custom_font);
        final ImageView img2 = v.findViewById(R.id.custom_toast_image);
        t.setText(msg);
        img2.setImageResource(img);
        Toast toast =new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }
    /**
     * The same non-cancelable 500 by 500 pixel error dialog as on the options screen; Retry only
     * dismisses it.
     */
    private void internetErrorMessage(String title, String text){
        View myLayout = getLayoutInflater().inflate(R.layout.internet_error_layout ,null);
        final TextView errorText = myLayout.findViewById(R.id.internet_error_text);
        errorText.setTypeface(custom_font);
        final TextView errorText2 = myLayout.findViewById(R.id.internet_error_message);
        errorText2.setTypeface(custom_font);
        final Button retryButton = myLayout.findViewById(R.id.retry_button);
        retryButton.setTypeface(custom_font);
        // Build our custom alert dialog
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
        // Set the view of our alert dialog
        myBuilder.setView(myLayout);
        myBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        myBuilder.setCancelable(false);

        // Show the alert dialog to user
        final AlertDialog dialog = myBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(500, 500);
        // Initialize the ui components of alert dialog
        errorText.setText(""+title);
        errorText2.setMovementMethod(new ScrollingMovementMethod());
        errorText2.setText(""+text);

        // When user clicks the retry button the alert dialog will dismiss
        retryButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * The ad unit id comes from a string resource; each call requests a new ad.
     */
    private void loadRewardedVideoAd() {


        mRewardedVideoAd.loadAd(getString(R.string.reward_admob_app_id2),
                new AdRequest.Builder().build());

    }
    /**
     * Goes back to the menu with no further changes, since the round's results were already saved
     * in onCreate.
     */
    public void menuBack(View view) {
        startActivity(new Intent(ResultActivity.this, MenuActivity.class));
        finish();
    }
    /**
     * Offline: error dialog. Online with no ad loaded yet: a toast, while loading goes on in the
     * background. Loaded: the video plays, and onRewarded performs the replay.
     */
    public void tryAgainAds(View view) {
        if(!isNetworkAvailable()){
            internetErrorMessage(getString(R.string.error_title),""+getString(R.string.check_wifi_text));
        }else {

            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();

            } else if (!mRewardedVideoAd.isLoaded()) {
                customToat(getString(R.string.ads_message), android.R.drawable.ic_dialog_info);
            }
        }
    }
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads right after close so a later tap on the ad replay finds an ad ready.
        loadRewardedVideoAd();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // Free replay: no candy is charged when the reward is earned. It relaunches the game with
        // the same extras and closes this screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("char_anim_image", character_anim_image);
        intent.putExtra("life_color", life_color);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    @Override
    public void onResume() {
        // The lifecycle is forwarded to the ad, so it pauses and resumes with the screen and is
        // destroyed with it.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
