/*
 * Runs the game's main menu: it shows the signed-in player's name, photo and candy count, and
 * opens the other screens. An auth listener, registered in onResume and removed in onPause,
 * attaches a database listener on the root reference once a user is signed in. That listener
 * copies the player's Candy, Hscore and PlayCount from users_list2 into the GameData3 preferences.
 * The rewarded video flow runs through onRewarded and onRewardedVideoAdClosed, which adds a random
 * 70 to 109 candies to the cached count, writes it back to the player's node and reloads the next
 * ad. onStart sends anyone not signed in to GoogleSignIn.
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
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class MenuActivity extends AppCompatActivity implements RewardedVideoAdListener {

    public static int totalGamplay, highestScore, totalGameWins;
    Button optionButton, quickPlayButton, scoreButton, userShow, menuInfoButton,
            inviteUSer, collectButton;
    ImageButton menuHeader;
    ImageView videoShow, userImage, usercoinImage;
    String uName, uEmail;
    Typeface custom_font;
    TextView userCandy, userName;
    LinearLayout showUserDetails;
    /**
     * Built by the auth listener from the e-mail name and uid, and shown in the profile dialog;
     * stays null until that listener has run with a signed-in user.
     */
    private String gamerId;
    private String loginUserName;
    /**
     * Kept from the signed-in user so the profile dialog can show the photo without asking
     * FirebaseAuth again.
     */
    private Uri loginUserPhoto;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseAuth.AuthStateListener mAuthStateListener;
    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;
    private SoundPlayer sound;
    private WifiManager wifiManager;
    /**
     * Held as fields so onPause and the profile dialog's back button can detach them from myRef;
     * each is null until first created.
     */
    private ValueEventListener userDataListener, statsListener;
    // set once the player has watched the whole video ad
    private boolean rewarded;
    /**
     * Request code passed with the invitation intent, so its result can be told apart from other
     * activity results.
     */
    private static final int REQUEST_INVITE = 0;
    /**
     * Glide target bound to videoShow, used to play the animated raw resource in that view.
     */
    GlideDrawableImageViewTarget imageViewTarget;

    // Save Game data
    public static final String MY_PREFS_NAME = "GameData3";
    /**
     * Both are set when the activity object is constructed; myRef is the database root, so every
     * listener gets the whole tree and walks users_list2/<uid> itself.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference();
    /**
     * onRewardedVideoAdClosed reads a local variable of the same name from preferences instead of
     * this field.
     */
    public static int uCandys = 1200;
    /**
     * Key of the player's node under users_list2, used by the stats listener and the reward write;
     * the auth listener replaces it with the signed-in user's uid.
     */
    String uId = "PLACEHOLDER_USER_ID";


    /**
     * Wires up the views and custom font, builds the auth listener without registering it,
     * preloads a rewarded ad, checks the launch intent for a dynamic link, sets the button
     * handlers and requests the banner ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // The font's asset path comes from a string resource; the resulting typeface is applied to
        // each text widget below.
        custom_font = Typeface.createFromAsset(getAssets(), getResources()
                .getString(R.string.custome_font1));

        sound = new SoundPlayer(this);

        userImage = findViewById(R.id.user_image);
        usercoinImage = findViewById(R.id.user_coin_image);
        userShow = findViewById(R.id.shareButton);
        userShow.setTypeface(custom_font);
        menuInfoButton = findViewById(R.id.menu_info_button);
        menuInfoButton.setTypeface(custom_font);
        collectButton = findViewById(R.id.collect_button);
        collectButton.setTypeface(custom_font);

        userName = findViewById(R.id.user_name);
        userName.setTypeface(custom_font);

        menuHeader = findViewById(R.id.menu_header);

        userCandy = findViewById(R.id.user_coin);
        userCandy.setTypeface(custom_font);
        quickPlayButton = findViewById(R.id.quick_play_button);
        quickPlayButton.setTypeface(custom_font);
        scoreButton = findViewById(R.id.scores_button);
        scoreButton.setTypeface(custom_font);
        optionButton = findViewById(R.id.option_button);
        optionButton.setTypeface(custom_font);
        videoShow = findViewById(R.id.video_show);
        imageViewTarget = new GlideDrawableImageViewTarget(videoShow);
        // A transparent background lets the animated image show over the layout behind it.
        videoShow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Glide.with(this).load(R.raw.va).into(imageViewTarget);

        inviteUSer = findViewById(R.id.invite_user);
        inviteUSer.setTypeface(custom_font);

        showUserDetails = findViewById(R.id.showUserDetails);

        Animation animTranslate = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.anim_translate);
        final Animation animAlpha = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.anim_alpha);
        final Animation animScale = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.anim_scale);
        final Animation animRotate = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.anim_rotate);

        menuHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false lets each animation keep its own interpolator while alpha, scale
                // and rotate run together on the tapped header.
                AnimationSet animSet = new AnimationSet(false);
                animSet.addAnimation(animAlpha);
                animSet.addAnimation(animScale);
                animSet.addAnimation(animRotate);

                view.startAnimation(animSet);
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAuth = FirebaseAuth.getInstance();

        // Declared final so the anonymous database listener can write the cached values into it.
        final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // Called on every auth state change while registered; when no user is signed in it does
        // nothing, which leaves the labels as they were.
        mAuthStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                final FirebaseUser mUser = firebaseAuth.getCurrentUser();
                if (mUser != null) {

                    // listening for the user's data in the database
                    userDataListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            SharedPreferences.Editor editor = prefs.edit();

                            // The player's node must hold integer Candy, PlayCount and Hscore
                            // children, because each value is unboxed straight into an int.
                            int uCandy = dataSnapshot.child("users_list2").child(mUser.getUid()).child("Candy")
                                    .getValue(Integer.class);
                            int playCount = dataSnapshot.child("users_list2").child(mUser.getUid()).child("PlayCount")
                                    .getValue(Integer.class);
                            int HiScore = dataSnapshot.child("users_list2").child(mUser.getUid()).child("Hscore")
                                    .getValue(Integer.class);

                            // Caching these values lets onRewardedVideoAdClosed add to the latest
                            // Candy count without a database read; commit writes them before the
                            // method returns.
                            editor.putInt("Candy", uCandy);
                            editor.putInt("Hscore", HiScore);
                            editor.putInt("PlayCount", playCount);
                            editor.commit();

                            // setting the values to the text view
                            userCandy.setText("" + uCandy);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            customToat(databaseError.getMessage(), android.R.drawable.ic_dialog_alert);
                        }
                    };
                    // Fires once with the current tree and again after every later change anywhere
                    // under the root, so the candy label follows writes such as the reward.
                    myRef.addValueEventListener(userDataListener);


                    userName.setText("" + mUser.getDisplayName());
                    // The photo URL is loaded through CircleTransform into the header image view.
                    Picasso.with(MenuActivity.this)
                            .load(mUser.getPhotoUrl()).transform(new CircleTransform())
                            .into(userImage);

                    // From here on the stats listener and the reward write use this user's node
                    // rather than the initial value.
                    uId = mUser.getUid();
                    loginUserName = mUser.getDisplayName();
                    loginUserPhoto = mUser.getPhotoUrl();
                    // gamer id: up to five characters of the e-mail name plus five of the uid
                    String emailName = beforeAt(mUser.getEmail());
                    // For an e-mail name of "candyfan" and a uid beginning "Xy12Z", this gives
                    // "candy" plus "Xy12Z", which is "candyXy12Z"; a name of "jo" gives "joXy12Z".
                    // The uid must have at least five characters.
                    gamerId = emailName.substring(0, Math.min(5, emailName.length())).concat(mUser.getUid().substring(0, 5));
                }
            }
        };

        // Rewarded video ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Registering the activity routes the ad callbacks below, above all onRewarded and
        // onRewardedVideoAdClosed, to this instance.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Preloading lets a tap on the video button show an ad at once instead of showing the "no
        // ad" toast.
        loadRewardedVideoAd();

        // Checks whether this launch came from a dynamic or invitation link and, if so, opens its
        // deep link.
        FirebaseDynamicLink();

        openInfo();

        goToGame();

        goToOption();

        goToResult();

        goToCollect();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner ad loads on its own, separately from the rewarded video ad.
        mAdView.loadAd(adRequest);

    }



    /**
     * Like the other navigation handlers, it finishes this activity after starting the target, so
     * pressing back there does not return to this menu instance.
     */
    void goToCollect()
    {
        collectButton.setOnClickListener( new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {

                                                  Intent collectIntent = new Intent(MenuActivity.this, EarnCandy.class);
                                                  startActivity(collectIntent);
                                                  finish();

                                              }
                                          }
        );
    }

    /**
     * Returns true only if there is an active network that reports itself connected; with no
     * active network it returns false. Whether the internet can actually be reached is not
     * checked.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows a dialog that cannot be cancelled, built from the internet error layout, with the
     * given title and message; only the retry button closes it and it does nothing more.
     */
    private void internetErrorMessage(String errTitle, String errMssg) {
        LayoutInflater inflat = getLayoutInflater();
        View internetView = inflat.inflate(R.layout.internet_error_layout, null);

        // calling the id of layout
        TextView internetErrorText = internetView.findViewById(R.id.internet_error_text);
        internetErrorText.setTypeface(custom_font);

        TextView internetErrorMessage = internetView.findViewById(R.id.internet_error_message);
        internetErrorMessage.setTypeface(custom_font);

        final Button internetRetry = internetView.findViewById(R.id.retry_button);
        internetRetry.setTypeface(custom_font);

        // creating the alert for layout
        final AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        builder.setView(internetView);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);

        // Creating the object of alert dialog
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Size and background are set on the window after show(); the dialog is fixed at 500 by
        // 500 pixels.
        dialog.getWindow().setLayout(500, 500);

        internetErrorText.setText("" + errTitle);
        // With a fixed dialog size, the scrolling movement method lets a long message scroll
        // inside its text view.
        internetErrorMessage.setMovementMethod(new ScrollingMovementMethod());
        internetErrorMessage.setText("" + errMssg);
        internetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The sign-in check runs on every start; finishing stops the user from returning to the menu
     * without an account.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(mFirebaseAuth.getCurrentUser()==null)
        {
            startActivity(new Intent(this,GoogleSignIn.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns the text before the first "@", or the whole string if there is none, so
     * "player@host" gives "player"; s must not be null.
     */
    String beforeAt(String s) {
        String[] parts = s.split("@");
        return parts[0];
    }


    public void GetUserProfile(View view) {
        // Opens the profile dialog; the View argument is not used.
        showUSerStatsMethod();
    }

    /**
     * Offline, it shows only the error dialog. Online, it fills the profile layout from the fields
     * the auth listener set, then attaches statsListener to read PlayCount and Hscore live from
     * the node under uId.
     */
    private void showUSerStatsMethod() {
        if (isNetworkAvailable() == false) {
            internetErrorMessage(getString(R.string.error_title), "" + getString(R.string.check_wifi_text));
        } else {

            LayoutInflater inflat = getLayoutInflater();
            View showLayout = inflat.inflate(R.layout.user_profile, null);

            // Initial the id of layout
            TextView userNameLable = showLayout.findViewById(R.id.user_name_);
            ImageView userImageLable = showLayout.findViewById(R.id.user_image_);
            Button menuBack = showLayout.findViewById(R.id.menu_back);
            menuBack.setTypeface(custom_font);

            final TextView userTotalGamePlay = showLayout.findViewById(R.id.total_gamyPlay);
            TextView profileText = showLayout.findViewById(R.id.profile_text);
            profileText.setTypeface(custom_font);

            final TextView userHighScore = showLayout.findViewById(R.id.user_coins);

            TextView userIdLabel = showLayout.findViewById(R.id.user_id_);

            // setting the values on the id
            userNameLable.setText("" + loginUserName);
            userNameLable.setTypeface(custom_font);
            Picasso.with(MenuActivity.this)
                    .load(loginUserPhoto).transform(new CircleTransform())
                    .into(userImageLable);

            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

            userIdLabel.setText(getString(R.string.user_id_text) + " " + gamerId);
            userIdLabel.setTypeface(custom_font);
            userHighScore.setTypeface(custom_font);
            userTotalGamePlay.setTypeface(custom_font);

            // extracting the data from database
            statsListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    // Reads from the same node as the menu's listener, keyed by uId, and requires
                    // both children to be present as integers.
                    int playCount = dataSnapshot.child("users_list2").child(uId).child("PlayCount")
                            .getValue(Integer.class);
                    int HiScore = dataSnapshot.child("users_list2").child(uId).child("Hscore")
                            .getValue(Integer.class);

                    userHighScore.setText(getString(R.string.high_Score_text) + " " + HiScore);
                    userTotalGamePlay.setText(getString(R.string.total_Gameplay_text) + " " + playCount);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };

            //Adding the event listener on the reference
            myRef.addValueEventListener(statsListener);

            AlertDialog.Builder adb = new AlertDialog.Builder(MenuActivity.this);
            adb.setView(showLayout);
            // Because the dialog cannot be cancelled, only the back button closes it, and that is
            // the path that detaches statsListener.
            adb.setCancelable(false);
            final AlertDialog userProfile = adb.create();
            userProfile.show();
            userProfile.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            menuBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Detaching before dismissing stops the listener from updating views that are
                    // no longer shown.
                    myRef.removeEventListener(statsListener);
                    userProfile.dismiss();
                }
            });
        }

    }

    private void goToGame() {
        // Quick play opens MenuOptionActivity rather than a game screen directly.
        quickPlayButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {

                                                   Intent in = new Intent(MenuActivity.this, MenuOptionActivity.class);
                                                   startActivity(in);
                                                   finish();

                                               }
                                       }
        );
    }

    private void openInfo() {
        menuInfoButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {

                                              // The intent uses the application context, which is
                                              // enough for an explicit start of InfoActivity.
                                              Intent infoIntent = new Intent(getApplicationContext(), InfoActivity.class);
                                              startActivity(infoIntent);
                                              finish();

                                          }
                                      }

        );
    }


    public void goToResult() {
        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scoreIntent = new Intent(MenuActivity.this, ScoreActivity.class);
                startActivity(scoreIntent);
                finish();
            }
        });
    }


    public void goToOption() {
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent optionIntent = new Intent(MenuActivity.this, OptionActivity.class);
                startActivity(optionIntent);
                finish();
            }
        });
    }

    /**
     * Replaces the default back action with a confirmation dialog that cannot be cancelled; "yes"
     * ends the process and "no" just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        LayoutInflater inflat = getLayoutInflater();
        View exitLayout = inflat.inflate(R.layout.exit_layout, null);

        TextView exitTitle = exitLayout.findViewById(R.id.exitTitle);
        exitTitle.setTypeface(custom_font);
        Button yes = exitLayout.findViewById(R.id.exitYes);
        yes.setTypeface(custom_font);
        Button no = exitLayout.findViewById(R.id.exitNo);
        no.setTypeface(custom_font);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setIcon(R.drawable.help);
        adb.setTitle(getString(R.string.exit_text));
        adb.setView(exitLayout);
        adb.setCancelable(false);
        final AlertDialog al = adb.create();
        al.show();
        al.getWindow().setGravity(Gravity.CENTER);
        al.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit terminates the whole app process, not just this activity.
                System.exit(0);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                al.dismiss();
            }
        });
    }

    /**
     * this method is for showing user info Toast
     *
     * @param message text to show
     * @param iconVal drawable resource of the icon
     */
    private void customToat(String message, int iconVal) {
        LayoutInflater inflat = getLayoutInflater();
        View toastView = inflat.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        TextView toastView_Text = toastView.findViewById(R.id.custom_toast_message);
        toastView_Text.setTypeface(custom_font);
        ImageView toastView_Image = toastView.findViewById(R.id.custom_toast_image);

        toastView_Text.setText(message);
        toastView_Image.setImageResource(iconVal);

        // The toast uses the application context and the custom view, and stays up for the long
        // duration; it reports database errors, ad availability and rewards.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    public void shareMethod(View view) {

        // Shares a plain-text store listing address built from this app's package name, through a
        // chooser so the user picks the target app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_now)));
    }

    // For Inviting another account
    public void onInviteClicked(View view) {
        // Every text, the deep link and the image of the invitation come from string resources;
        // the result comes back under REQUEST_INVITE.
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        startActivityForResult(intent, REQUEST_INVITE);
    }

    public void FirebaseDynamicLink() {
        // The lookup on the launch intent runs asynchronously; its listeners are tied to this
        // activity, so they are dropped if the activity stops before the result arrives.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // No pending link is the normal case for an ordinary launch; it is only
                        // logged.
                        if (pendingDynamicLinkData == null) {
                            Log.d("MenuActivity", "getInvitation: no data");
                            return;
                        }
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(pendingDynamicLinkData);
                            if (invite != null) {
                                String invitationId = invite.getInvitationId();
                            }
                        }

                        Log.d("MenuActivity", "deepLink:" + deepLink);
                        if (deepLink != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Restricting the view intent to this package makes one of this app's
                            // own activities handle the deep link.
                            intent.setPackage(getPackageName());
                            intent.setData(deepLink);
                            startActivity(intent);
                        }
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("MenuActivity", "getDynamicLink:onFailure", e);
            }
        });
    }


    // Ads for Video Ad
    private void loadRewardedVideoAd() {

        // The ad unit id comes from a string resource; the result arrives through
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd(getString(R.string.reward_admob_app_id),
                new AdRequest.Builder().build());

    }

    public void GetInfo(View view) {

    }

    public void GoToCoinEarn(View view) {

    }

    public void ShowVideoAds(View view) {


        // Offline, the error dialog is shown instead; online, the ad is shown only if it is
        // already loaded, otherwise the "no ad" toast appears. The reward itself is granted later
        // in onRewardedVideoAdClosed.
        if (isNetworkAvailable() == false) {
            internetErrorMessage(getString(R.string.error_title), "" + getString(R.string.check_wifi_text));

        } else {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else if (!mRewardedVideoAd.isLoaded()) {
                customToat(getString(R.string.ads_message), android.R.drawable.ic_dialog_info);
            }
        }

    }


    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Called when the viewer has earned the reward, before the ad closes;
        // onRewardedVideoAdClosed checks this flag and clears it.
        rewarded = true;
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
        // an ad closed before its end gives nothing
        if (!rewarded) {
            loadRewardedVideoAd();
            return;
        }
        // Clearing the flag first means the next ad must earn its own reward before another one is
        // paid.
        rewarded = false;
        // give random reward
        Random rand = new Random();
        // nextInt(40) yields 0 to 39, so the reward is between 70 and 109 candies.
        int randomNo = rand.nextInt(40) + 70;

        // Accessing the shared preference file
        SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Falls back to 1100 when nothing is cached; for example, 500 stored plus a roll of 85
        // stores 585.
        int uCandys = preferences.getInt("Candy", 1100);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Candy", (uCandys + randomNo));
        editor.commit();
        // Reading the value back after commit gives the sum just stored, which is then used for
        // the database and the label.
        int getUpdatedCandys = preferences.getInt("Candy", 0);
        // getting the values and getting the access to the node
        myRef.child("users_list2").child(uId).child("Candy").setValue(getUpdatedCandys);
        userCandy.setText("" + getUpdatedCandys);
        // The static sound setting from OptionActivity decides whether the reward sound plays.
        if (OptionActivity.soundOn == true) {
            sound.playVideoAdsSound();
        }
        customToat(getString(R.string.you_got) + " " + randomNo + " " + getString(R.string.candies), android.R.drawable.ic_input_add);
        // Each closed ad, rewarded or not, triggers loading the next one, so the button usually
        // finds an ad ready.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onResume() {
        // The ad is resumed before the auth listener is registered, and the listener's first
        // callback attaches a new userDataListener.
        mRewardedVideoAd.resume(this);
        super.onResume();
        mFirebaseAuth.addAuthStateListener(mAuthStateListener);
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // With the auth listener removed, no new database listener is attached while paused;
        // onResume registers it again, and it attaches a fresh userDataListener.
        mFirebaseAuth.removeAuthStateListener(mAuthStateListener);
        // the database listeners would go on reading this player's node after it is deleted
        if (userDataListener != null) myRef.removeEventListener(userDataListener);
        if (statsListener != null) myRef.removeEventListener(statsListener);
    }

    @Override
    public void onDestroy() {
        // Releases the rewarded ad's resources held for this activity before the activity is
        // destroyed.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
