/*
 * Runs one round of a side-scrolling catch game: a timer ticks the loop, moving a candy, a big
 * candy and a star from right to left while the character rises as long as the screen is held and
 * falls otherwise. Each tick is posted to the main thread and checks collisions before moving
 * anything. Candies add to the score, and each star hit takes one of three lives; the third hit
 * starts a short delay that ends on the result screen. Touches steer the character, start the loop
 * on the first tap, and raise the tick rate in steps as the score crosses thresholds. Pausing,
 * speeding up and the exit dialog all cancel the one shared Timer and, where the game goes on,
 * schedule a new one at the current period.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tyrantgit.explosionfield.ExplosionField;

public class MainActivity extends AppCompatActivity {

    ImageView candy, bigCandy, character, life1_, life2_, life3_;
    /**
     * Resource ids read from the starting intent and passed on unchanged to the result screen.
     */
    Integer life_color, character_anim_image;
    LinearLayout gb;
    /**
     * frameHeight, frameinitialheight, characterY and characterSize stay zero until the first
     * touch measures them, and the object coordinates start at 0.
     */
    private int frameHeight, frameinitialheight, characterY, characterSize, candyX, candyY, bigCandyX, bigCandyY;
    /**
     * Distances in pixels moved per tick, fixed in onCreate from the display size.
     */
    private int screenWidth, screenHeight, characterSpeed, candySpeed, starSpeed, bigcandySpeed;
    private int score = 0;
    CountDownTimer gameOverAnimationTimer;
    private Handler handler = new Handler();
    private Timer timer;
    TextView tapToStart, gameBack, gameLevel, gameScore, gameSpeed;
    Typeface custom_font;
    ImageView star;
    private int starX, starY;
    /**
     * True between ACTION_DOWN and ACTION_UP; changePosition lifts the character while it is set.
     */
    private boolean action_flag = false;
    private SoundPlayer sound;
    private boolean start_flag = false;
    ImageButton pauseButton;
    private boolean pause_flag = false;
    ExplosionField explosionField;
    /**
     * period is the Timer interval in milliseconds and showPeroid the speed number shown to the
     * player; onTouchEvent sets both from the score tier.
     */
    int period;
    int showPeroid;
    /**
     * Counts star hits: hits 1, 2 and 3 each explode one life icon, and the third also ends the
     * game.
     */
    int life_counter = 0;
    int overTimer = 0;
    /**
     * One-shot flags for the score tiers, so that each tier reschedules the timer at most once.
     */
    int stop1 = 0, stop2 = 0, stop3 = 0, stop4 = 0, stop5 = 0, stop6 = 0, stop7 = 0, stop8 = 0, stop9 = 0, stop10 = 0;
    GlideDrawableImageViewTarget imageViewTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        explosionField=ExplosionField.attach2Window(this);

        //GET CHARACTER INTENT SELECTION
        try {
            Bundle extras = getIntent().getExtras();
            // gameOverMethod forwards these same two keys to ResultActivity.
            character_anim_image = extras.getInt("char_anim_image");
            life_color = extras.getInt("life_color");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        //  GET OBJECTS
        gb=findViewById(R.id.background_game);
        selectBackground();
        life1_=findViewById(R.id.life1);
        life2_=findViewById(R.id.life2);
        life3_=findViewById(R.id.life3);
        // All three life icons are tinted with the colour resource the caller chose.
        life1_.setColorFilter(getResources().getColor(life_color));
        life2_.setColorFilter(getResources().getColor(life_color));
        life3_.setColorFilter(getResources().getColor(life_color));

        //OVER DALEY ANIMATION TIMER
        gameOverAnimationTimer=new CountDownTimer(1500,1000) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                gameOverAnimationTimer.cancel();
                // Runs once, 1.5 s after the third star hit, which gives the explosion animations
                // time to play before the result screen opens.
                gameOverMethod();


            }
        };

        //  INSTANCE FOR SOUND PLAYER
        sound = new SoundPlayer(this);

        //  CUSTOM FONT TYPE
        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));
        gameBack=findViewById(R.id.game_back);
        gameBack.setTypeface(custom_font);
        gameScore=findViewById(R.id.game_score);
        gameScore.setTypeface(custom_font);
        gameSpeed=findViewById(R.id.game_speed);
        gameSpeed.setTypeface(custom_font);
        // showPeroid is still 0 here; onTouchEvent refreshes this label.
        gameSpeed.setText(getString(R.string.speed_text)+" "+showPeroid);
        tapToStart = findViewById(R.id.tap_to_start);
        tapToStart.setTypeface(custom_font);

        candy = findViewById(R.id.candy);
        bigCandy = findViewById(R.id.big_candy);
        character = findViewById(R.id.character);
        pauseButton = findViewById(R.id.pause_button);
        star = findViewById(R.id.star);

        //  GET SCREEN SIZES
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;


        //  CALCULATE OBJECTS SPEED
        characterSpeed = Math.round(screenHeight / 60F);
        candySpeed = Math.round(screenWidth / 60F);
        bigcandySpeed = Math.round(screenWidth / 36F);
        starSpeed = Math.round(screenWidth / 45F);

        // Parked off screen until the loop places them. Their x fields are still 0, so the first
        // tick drives each one negative, and that respawns it at the right edge.
        candy.setX(-80.0f);
        candy.setY(-80.0f);
        bigCandy.setX(-80.0f);
        bigCandy.setY(-80.0f);
        star.setX(-80.0f);
        star.setY(-80.0f);

        //CHARACTER ANIMATION
        character.setBackgroundResource(character_anim_image);
        // Posted so that the stop runs once the view is attached; the character stays still until
        // the first tap starts its animation.
        character.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable)character.getBackground()).stop();
            }
        });

    }

    //SELECT BACKGROUND IMAGE

    private void selectBackground(){
        // Each of the six backgrounds is equally likely.
        Random random=new Random();
        int background = random.nextInt(6);
         switch (background){
            case 0:
             gb.setBackgroundResource(R.drawable.sb1);
             break;
            case 1:
             gb.setBackgroundResource(R.drawable.sb2);
             break;
            case 2:
                gb.setBackgroundResource(R.drawable.sb3);
                break;
            case 3:
                gb.setBackgroundResource(R.drawable.sb4);
                break;
            case 4:
                gb.setBackgroundResource(R.drawable.sb5);
                break;
             case 5:
                 gb.setBackgroundResource(R.drawable.sb6);
                 break;

        }

    }

    /**
     * One tick of the game, run on the main thread through handler. Collisions are checked before
     * movement, so an object that hitCheck collects (its x set to -10) respawns within this same
     * tick.
     */
    public void changePosition() {

        //  HIT CHECK CANDY
        try {
            hitCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //  CANDY
        candyX -= candySpeed;

        double randomY;
        if (candyX < 0) {

            candyX = screenWidth + 20;
            // The respawn y runs from frameinitialheight minus the candy height up to frameHeight
            // minus that height plus frameinitialheight. For example, with frameHeight 1000,
            // height 60 and offset -5, that is -65 to 934.
            randomY = Math.random() * frameHeight - candy.getHeight() + frameinitialheight;
            candyY = (int) Math.floor(randomY);
        }

        candy.setX(candyX);
        candy.setY(candyY);

        //STAR
        starX -= starSpeed;
        if (starX < 0) {
            starX = screenWidth + 10;
            randomY = Math.random() * frameHeight - star.getHeight() + frameinitialheight;
            starY = (int) Math.floor(randomY);
        }
        star.setX(starX);
        star.setY(starY);

        //  BIG CANDY
        bigCandyX -= bigcandySpeed;

        if (bigCandyX < 0) {
            // The extra 5000 px delays its return: at 30 px per tick that is about 167 ticks, near
            // 6.7 s at a 40 ms period.
            bigCandyX = screenWidth + 5000;
            randomY = Math.random() * frameHeight - bigCandy.getHeight() + frameinitialheight;
            bigCandyY = (int) Math.floor(randomY);
        }
        bigCandy.setX(bigCandyX);
        bigCandy.setY(bigCandyY);

        //  CHARACTER
        if (action_flag == true) {
            //touching
            characterY -= characterSpeed;
        } else if (action_flag == false) {
            characterY += characterSpeed;
        }

        // Keeps the character inside the frame, measured on the first tap.
        if (characterY < 0) characterY = 0;

        if (characterY > frameHeight - characterSize) characterY = frameHeight - characterSize;

        character.setY(characterY);

        //  SCORE
        gameScore.setText(getString(R.string.score_text) + score);


    }

    /**
     * Every touch event re-checks the score tier, so speed changes happen only on touches, not at
     * the moment the score crosses a threshold.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // A paused game ignores taps; the pause button resumes it.
        if (pause_flag) return true;
        // Shows showPeroid as it stood before this event's tier check below.
        gameSpeed.setText(getString(R.string.speed_text)+" "+showPeroid);

         // The lowest tier never calls increaseSpeed, because the first tap schedules the timer at
         // this period itself, and the score is 0 until then.
         if(score<=100){
             period=40;
            showPeroid=5;
         }
        else if(score>100&&score<=300){
             period=33;
             showPeroid=10;
              if(stop2==0) {
                  increaseSpeed(period);
                  stop2=1;
              }
          }
         else if(score>300&&score<=600){
             period=28;
             showPeroid=15;
             if(stop3==0) {
                 increaseSpeed(period);
                 stop3=1;
             }
         }
        else if(score>600&&score<=1000){
             period=23;
             showPeroid=20;
             if(stop4==0) {
                 increaseSpeed(period);
                 stop4=1;
             }
         }
        else if(score>1000&&score<=1500){
             period=18;
             showPeroid=25;
             if(stop5==0) {
                 increaseSpeed(period);
                 stop5=1;
             }
         }
        else if(score>1500&&score<=2100){
             period=13;
             showPeroid=35;
             if(stop6==0) {
                 increaseSpeed(period);
                 stop6=1;
             }
         }
        else if(score>2100&&score<=2800){
             period=8;
             showPeroid=40;
             if(stop7==0) {
                 increaseSpeed(period);
                 stop7=1;
             }
         }
        else if(score>2800&&score<=3600){
             period=6;
             showPeroid=45;
             if(stop8==0) {
                 increaseSpeed(period);
                 stop8=1;
             }
         }
        else if(score>3600){
             period=4;
             showPeroid=50;
             if(stop9==0) {
                 increaseSpeed(period);
                 stop9=1;
             }
         }
        // The first touch only starts the game and does not steer. The frame and the character are
        // measured here because their sizes are known only after layout.
        if (start_flag == false) {
            start_flag = true;
            FrameLayout frame = findViewById(R.id.game_frame);
            frameHeight = frame.getHeight();
            // The frame's x, minus 5, serves as the vertical offset for respawned objects.
            frameinitialheight=(int)frame.getX()-5;
            characterY = (int) character.getY();
            characterSize = character.getHeight();
            tapToStart.setVisibility(View.GONE);
            if (OptionActivity.soundOn){
               sound.playStartSound();
            }
            character.post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable)character.getBackground()).start();
                }
            });

            pauseButton.setImageResource(R.drawable.pause);

            // TimerTask runs on a background thread, so each tick is posted to handler, which was
            // created on the main thread, because views may only be changed there.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            changePosition();
                        }
                    });
                }
            }, 0, period);
        } else {
            // Other actions, such as moves, leave the flag unchanged, so the character keeps
            // rising until the finger lifts.
            if (me.getAction() == MotionEvent.ACTION_DOWN) {
                action_flag = true;
            } else if (me.getAction() == MotionEvent.ACTION_UP) {
                action_flag = false;
            }
        }
        return true;
    }

    /**
     * Tests each object's centre against a characterSize square spanning x 0 to characterSize and
     * y characterY to characterY + characterSize. For example, a 60 px candy at x 30 has its
     * centre at x 60, which is inside a 150 px character.
     */
    public void hitCheck() {

        //  IF THE CEANTER OF THE CANDY IS IN CHARECTER THEN CANDY WOULD BE COLLECTED
        int candyCenterX = candyX + candy.getWidth() / 2;
        int candyCenterY = candyY + candy.getHeight() / 2;

        //  IF THE BIG CANDY IS IN CHARACTER THEN CANDY WOULD BE COLLECTED
        int bigCandyCenterX = bigCandyX + bigCandy.getWidth() / 2;
        int bigCandyCenterY = bigCandyY + bigCandy.getHeight() / 2;

        //  SMALL CANDY
        if (0 <= candyCenterX && candyCenterX <= characterSize && characterY <= candyCenterY && candyCenterY <= characterY + characterSize) {

            // At -10, the movement step right after this sends the candy back to the right edge.
            candyX = -10;

                score += 10;

                if (OptionActivity.soundOn){
                 sound.playHitSound();
                }
        }
         //  BIG CANDY
        if (0 <= bigCandyCenterX && bigCandyCenterX <= characterSize && characterY <= bigCandyCenterY && bigCandyCenterY <= characterY + characterSize) {
            bigCandyX = -10;
            score += 30;
                if (OptionActivity.soundOn){
                    sound.playBitHitSound();
                }
        }
        //STAR
        int starCenterX = starX + star.getWidth() / 2;
        int starCenterY = starY + star.getHeight() / 2;


        //  IF STAR IS COLLETED

        if (0 <= starCenterX && starCenterX <= characterSize && characterY <= starCenterY && starCenterY <= characterY + characterSize) {
            life_counter++;
            // On hits 1 and 2 the star is moved away; otherwise it would still overlap the
            // character on the next tick and count again. The third hit starts the 1.5 s delay,
            // and any later hit falls to default and leaves the star in place.
            switch (life_counter) {
                case 1:
                    if (OptionActivity.soundOn) {
                        sound.plaLifeGoneSound();
                    }
                    explosionField.explode(life3_);
                        changeStarPosition();
                    break;
                case 2:
                    if (OptionActivity.soundOn) {
                        sound.plaLifeGoneSound();
                    }
                    explosionField.explode(life2_);
                        changeStarPosition();
                    break;
                case 3:
                    changeStarPosition();
                    if (OptionActivity.soundOn) {
                        sound.plaLifeGoneSound();
                    }
                    explosionField.explode(life1_);
                    explosionField.explode(character);

                         gameOverAnimationTimer.start();

                    break;
                default:
                    break;

            }
        }
    }
     /**
      * Same respawn as in changePosition: back to the right edge at a new random height.
      */
     private void changeStarPosition(){
         starX = screenWidth + 10;
         double randomY = Math.random() * frameHeight - star.getHeight() + frameinitialheight;
         starY = (int) Math.floor(randomY);
         star.setX(starX);
         star.setY(starY);

     }
     /**
      * Ends the round: the extras carry the character, life colour and final score to
      * ResultActivity, and finish removes this screen from the back stack.
      */
     private void gameOverMethod(){
         // the timer is already gone if the game was paused during the game-over delay
         if (timer != null) timer.cancel();
         timer = null;
             if (OptionActivity.soundOn){
                  sound.playOverSound();
             }

         Intent intent=new Intent(this, ResultActivity.class);
         intent.putExtra("char_anim_image",character_anim_image);
         intent.putExtra("life_color",life_color);
         intent.putExtra("SCORE",score);
         startActivity(intent);
         finish();

     }
    /**
     * Left empty without calling super, so the back key does nothing during the game.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Neither the loop nor the game-over delay may go on posting to a finished screen.
        if (timer != null) timer.cancel();
        gameOverAnimationTimer.cancel();
    }

    //  PAUSE AND RESUME GAME
    public void pauseGame(View view) {
        // Nothing runs before the first tap, so there is nothing to pause.
        if (start_flag == false) return;

        // A cancelled java.util.Timer cannot be scheduled again, so pausing drops it and resuming
        // builds a fresh one at the current period; action_flag is kept across the pause.
        if (pause_flag == false) {
            pause_flag = true;
            timer.cancel();
            timer = null;
            pauseButton.setImageResource(R.drawable.play);
            character.post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable) character.getBackground()).stop();
                }
            });

        } else {

            character.post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable) character.getBackground()).start();
                }
            });
            pause_flag = false;
            pauseButton.setImageResource(R.drawable.pause);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            changePosition();
                        }
                    });
                }
            }, 0, period);
        }
    }

    /**
     * Replaces the running Timer with one that ticks every period ms; the parameter shadows the
     * field of the same name. It expects timer to be non-null, which holds after the first tap
     * while the game is not paused.
     */
    public void increaseSpeed( final int period){
        timer.cancel();
        timer = null;
        character.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) character.getBackground()).start();
            }
        });
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changePosition();
                    }
                });

            }
        }, 0, period);


    }
    /**
     * Stops the loop while the exit dialog is open. The dialog cannot be cancelled, so one of its
     * two buttons must close it.
     */
    public void goToMenu(View view) {
        character.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) character.getBackground()).stop();
            }
        });
        // the timer is already gone while the game is paused
        if (timer != null) {
            timer.cancel();
            timer=null;
        }
        View layout = getLayoutInflater().inflate(R.layout.exit_layout, null);
        //  EXIT TEXT
        TextView exitTtitle = layout.findViewById(R.id.exitTitle);
        exitTtitle.setTypeface(custom_font);
        //  BUTTONS
        Button yes=layout.findViewById(R.id.exitYes);
        yes.setTypeface(custom_font);
        Button no=layout.findViewById(R.id.exitNo);
        no.setTypeface(custom_font);
        //  OWN ALERT DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(R.drawable.help);
        builder.setTitle(getString(R.string.exit_text));
        //  SET LAYOUT TO ALERT DIALOG
        builder.setView(layout);
         builder.setCancelable(false);
        final AlertDialog alert = builder.create();
        alert.show();
        // Centres the dialog and clears the window background behind the inflated layout.
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
         yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Leaving opens the menu and finishes this screen, so the loop, already cancelled
                 // above, does not restart.
                 Intent intent=new Intent(MainActivity.this, MenuActivity.class);
                 startActivity(intent);
                 finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A game that was paused, or not yet started, stays so.
                if (start_flag == false || pause_flag) {
                    alert.dismiss();
                    return;
                }
                character.post(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimationDrawable) character.getBackground()).start();
                    }
                });
                    // Choosing no restarts the loop at the current period.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    changePosition();
                                }
                            });
                        }
                    }, 0, period);

                alert.dismiss();

            }
        });
    }
}
