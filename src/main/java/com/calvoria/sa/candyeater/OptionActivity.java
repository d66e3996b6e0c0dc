/*
 * Runs the options screen: it applies the saved language before inflating its layout, sets the
 * custom font and click handlers on the widgets, and loads a banner ad. A language choice goes
 * from a dialog into setLocal, which reconfigures resources and saves the code. recreate() then
 * rebuilds the screen, and the new onCreate reads the code back through loadLocale. The sound
 * buttons only flip the static soundOn flag. Logout and account deletion both check connectivity
 * first, then sign out through AuthUI and hand control to GoogleSignIn; deletion also removes keys
 * from all three preference files and the user's database node before leaving.
 */
package com.calvoria.sa.candyeater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

public class OptionActivity extends AppCompatActivity {

    /**
     * Preference file also named by the result screen; confirmDelete removes its Candy,
     * firstLogin, PlayCount and Hscore keys.
     */
    public final static String MY_PREFS_NAME = "GameData3";
    /**
     * Holds the My_Lang language code, written by setLocal and read by loadLocale.
     */
    public final static String MY_PREFS_NAME2 = "settingise";
    /**
     * Timer state file; this screen only touches it to remove the millisLeft, restrictclick,
     * timerrunning and endtime keys on deletion.
     */
    public final static String MY_PREFS_NAME3 = "GameTiming2";

    Typeface custom_font;
    TextView menuBack, gameOptionText, soundText, languageText, logout;
    Button sOn, sOff, rateNow, changeLanguage, shareButton, deleteAccount;
    MediaPlayer ring;
    /**
     * Public and static, so any class can read it; this screen never persists it, so it is true
     * again whenever the process restarts.
     */
    public static boolean soundOn = true;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference; player records are written under users_list2/<uid>.
     */
    DatabaseReference myRef = database.getReference();



    private AdView mAdView;
    //<------------(FIREBASE AUTHINTICATION PART)------------->//
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    private FirebaseUser mUser;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout's strings resolve in the saved language; a
        // recreate() after a language change relies on this to show the new one.
        loadLocale();
        setContentView(R.layout.activity_option);

        mAuth = FirebaseAuth.getInstance();

        // One typeface, loaded from the asset path named in a string resource, is reused for the
        // labels, dialogs and toasts of this screen.
        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));

        menuBack = findViewById(R.id.menu_back);
        menuBack.setTypeface(custom_font);
        changeLanguage =findViewById(R.id.spinner_language);
        changeLanguage.setTypeface(custom_font);
        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeLanguageDialog();
            }
        });

        gameOptionText = findViewById(R.id.game_option_text);
        gameOptionText.setTypeface(custom_font);
        soundText = findViewById(R.id.sound_text);
        soundText.setTypeface(custom_font);
        languageText = findViewById(R.id.language_Text);
        languageText.setTypeface(custom_font);
        sOn = findViewById(R.id.sound_on);
        sOn.setTypeface(custom_font);
        sOff = findViewById(R.id.sound_off);
        sOff.setTypeface(custom_font);
        rateNow = findViewById(R.id.rate_now);
        rateNow.setTypeface(custom_font);
        logout = findViewById(R.id.logout_button);
        logout.setTypeface(custom_font);
        deleteAccount = findViewById(R.id.delete_button);
        deleteAccount.setTypeface(custom_font);
        // One player per activity instance, released in onDestroy; MediaPlayer.create returns null
        // if the sound cannot be prepared.
        ring = MediaPlayer.create(OptionActivity.this,R.raw.select);

        sOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start, then rewind: on a first tap the sound starts and is immediately sought to
                // 0, and a tap while it is still playing restarts it from the beginning instead of
                // being ignored.
                if(!ring.isPlaying())
                    ring.start();

                if(ring.isPlaying())
                    ring.seekTo(0);

                customToat(getString(R.string.soundon_msg), android.R.drawable.presence_audio_online);
                // Only the static flag changes; nothing here starts or stops other audio.
                soundOn = true;
            }
        });

        sOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customToat(getString(R.string.soundoff_msg), android.R.drawable.presence_audio_busy);
                soundOn = false;
            }
        });

        // Only attaches the logout click handler; nothing is signed out at creation.
        logOutMethod();


        // A new banner request is made on every onCreate, including each recreate after a language
        // switch.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    /**
     * The dialog is not cancelable, so the only ways out are the two language buttons; each saves
     * its choice, rebuilds the activity and closes the dialog.
     */
    private void showChangeLanguageDialog(){
        final View customLayout = getLayoutInflater().inflate(R.layout.custome_dialog, null);
        final Button englishButton = customLayout.findViewById(R.id.englishSelect);
        englishButton.setTypeface(custom_font);
        final Button banglaButton = customLayout.findViewById(R.id.banglaSelect);
        banglaButton.setTypeface(custom_font);
        final AlertDialog.Builder mBuilder= new AlertDialog.Builder(OptionActivity.this);
        mBuilder.setIcon(R.drawable.help);
        mBuilder.setTitle(getString(R.string.change_lang));
        mBuilder.setView(customLayout);
        mBuilder.setCancelable(false);
        final AlertDialog alert = mBuilder.create();
        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER);
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        englishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    // setLocal saves the code before recreate(), so the new instance's loadLocale
                    // reads "en" back and inflates English strings.
                    setLocal("en");
                    recreate();
                    alert.dismiss();

            }
        });

        banglaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    setLocal("bn");
                    recreate();
                    alert.dismiss();
            }
        });

    }

    /**
     * Applies a language code process-wide (the default Locale plus the base context's resource
     * configuration) and persists it. apply() writes to disk asynchronously, but the in-memory
     * preferences change at once, so a recreate right after already sees the new value.
     */
    private void setLocal(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration= new Configuration();
        configuration.locale =locale;
        getBaseContext().getResources().updateConfiguration(configuration,getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME2,MODE_PRIVATE).edit();
        editor.putString("My_Lang",lang);
        editor.apply();

    }

    /**
     * Reapplies whatever code setLocal last stored by passing it through setLocal again, which
     * also saves the same value back.
     */
    public void loadLocale(){
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME2,MODE_PRIVATE);
        String language= preferences.getString("My_Lang","");
        setLocal(language);

    }
    /**
     * Opens the store listing for this package. If no app handles market: URIs, startActivity
     * throws ActivityNotFoundException and the web listing opens instead. The screen finishes in
     * both cases.
     */
    public void rateMethod(View view) {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
        finish();

    }

    /**
     * An offline tap only shows the error dialog. Online with no signed-in user, the tap does
     * nothing. Otherwise it signs out, opens GoogleSignIn and finishes this screen.
     */
    private void logOutMethod() {
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNetworkAvailable()){
                    internetErrorMessage(getString(R.string.error_title),""+getString(R.string.check_wifi_text));
                }else {
                    if (mAuth.getCurrentUser() != null) {
                        AuthUI.getInstance().signOut(OptionActivity.this);
                        Intent intent = new Intent(OptionActivity.this, GoogleSignIn.class);
                        startActivity(intent);
                        finish();
                        mAuth.removeAuthStateListener(mAuthListener);
                    }
                }
            }

        });

    }

    public void shareitNow(View view) {


    }
    /**
     * Returns to the menu and finishes, so this screen is not left on the back stack.
     */
    public void menuBack(View view) {
        startActivity(new Intent(OptionActivity.this, MenuActivity.class));
        finish();
    }

    /**
     * The empty body swallows the back key; leaving goes through the on-screen buttons.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Each screen, and each recreate for a new language, makes its own click player, released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ring != null) ring.release();
    }

    /**
     * Asks for confirmation in a non-cancelable dialog. Yes removes local, remote and auth data
     * for the signed-in user and leaves for GoogleSignIn; No just closes the dialog. With no
     * current user, Yes does nothing and the dialog stays open.
     */
    public void confirmDelete(){

        final View customLayout = getLayoutInflater().inflate(R.layout.exit_layout, null);
        TextView exitTitle = customLayout.findViewById(R.id.exitTitle);
        exitTitle.setTypeface(custom_font);

        final Button yesButton = customLayout.findViewById(R.id.exitYes);
        yesButton.setTypeface(custom_font);
        final Button noButton = customLayout.findViewById(R.id.exitNo);
        noButton.setTypeface(custom_font);
        final android.support.v7.app.AlertDialog.Builder mBuilder= new android.support.v7.app.AlertDialog.Builder(this);
        mBuilder.setIcon(android.R.drawable.presence_offline);
        mBuilder.setTitle(getString(R.string.title9));
        mBuilder.setView(customLayout);
        mBuilder.setCancelable(false);
        final android.support.v7.app.AlertDialog alert = mBuilder.create();
        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final FirebaseUser user = mAuth.getCurrentUser();
                if(user != null){
                    // Clear all locally stored game data
                    SharedPreferences highScorePreferences =getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    // Each remove is committed on its own, one synchronous write per key, so every
                    // key is gone from disk before the screen is left.
                    highScorePreferences.edit().remove("Candy").commit();
                    highScorePreferences.edit().remove("firstLogin").commit();
                    highScorePreferences.edit().remove("PlayCount").commit();
                    highScorePreferences.edit().remove("Hscore").commit();


                    SharedPreferences preferences3 =getSharedPreferences(MY_PREFS_NAME3, MODE_PRIVATE);
                    preferences3.edit().remove("millisLeft").commit();
                    preferences3.edit().remove("restrictclick").commit();
                    preferences3.edit().remove("timerrunning").commit();
                    preferences3.edit().remove("endtime").commit();

                    SharedPreferences languageSettings =getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE);
                    // With My_Lang removed, the next loadLocale finds no stored code.
                    languageSettings.edit().remove("My_Lang").commit();
                    //DELETE USER IN DATABASE
                    myRef.child("users_list2").child(user.getUid()).removeValue();
                    //DELETE USER IN FIREBASE ACCOUNT
                    user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Runs after this screen has finished, so the toast appears over the
                            // next screen; on failure the exception's own message is shown as is.
                            if (task.isSuccessful()) {
                                customToat(getString(R.string.delete_msg),android.R.drawable.ic_delete);
                            } else {
                                customToat(task.getException().getMessage(),android.R.drawable.ic_dialog_alert);
                            }
                        }
                    });
                    // Navigation does not wait for user.delete() to finish; the completion
                    // callback tells the player whether the account went.
                    Intent intent = new Intent(OptionActivity.this, GoogleSignIn.class);
                    alert.dismiss();
                    startActivity(intent);
                    finish();

                    //SIGN OUT FROM FIREBASE ACCOUNT
                    AuthUI.getInstance().signOut(OptionActivity.this);

                    mAuth.removeAuthStateListener(mAuthListener);
                    // AuthUI.delete runs after sign-out and listener removal, and its result is
                    // not observed here.
                    AuthUI.getInstance().delete(OptionActivity.this);

                }

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.dismiss();
            }
        });


    }
    /**
     * Connectivity is checked before the confirmation is even shown, so an offline user gets the
     * error dialog instead.
     */
    public void deleteAccount(View view) {
        if(!isNetworkAvailable()){
            internetErrorMessage(getString(R.string.error_title),""+getString(R.string.check_wifi_text));
        }else {
            confirmDelete();
        }
    }

    /**
     * False when there is no active network (null) or when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds the shared error dialog: non-cancelable, sized to 500 by 500 pixels, with title and
     * message set after show(); the message scrolls when it is longer than the box.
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
        android.support.v7.app.AlertDialog.Builder myBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        // Set the view of our alert dialog
        myBuilder.setView(myLayout);
        myBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        myBuilder.setCancelable(false);

        // Show the alert dialog to user
        final android.support.v7.app.AlertDialog dialog = myBuilder.create();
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
    /**
     * Shows a long toast whose view is a custom layout: msg as its text and img as a drawable
     * resource id for the icon, in the screen's font.
     */
    private void customToat(String msg,int img){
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
}
