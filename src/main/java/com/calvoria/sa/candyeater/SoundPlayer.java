/*
 * Loads nine short clips into a SoundPool when constructed and offers one method per game event,
 * each playing a clip once at full volume. The pool and every clip id are static, so all instances
 * share them, and each new construction replaces the pool and ids for everyone. The roulette and
 * candy-appear methods play the same clip as playStartSound.
 */
package com.calvoria.sa.candyeater;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlayer {
    private static SoundPool soundPool;
    private static int hitSound;
    private static int bighitSound;
    private static int overSound;
    private static int startSound;
    private static int video_ads;
    private static int win_something;
    private static int zero_win;
    private static int life_gone;
    private static int char_destroy;
    private AudioAttributes audioAttributes;
    /**
     * Cap on clips sounding at once; starting a third while two are playing makes SoundPool stop
     * one of them.
     */
    final int SOUND_POOL_MAX = 2;


    public SoundPlayer(Context context){
        // SoundPool.Builder and AudioAttributes need API 21 (Lollipop); older devices use the
        // stream-type constructor with the same stream cap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(SOUND_POOL_MAX)
                    .build();
        }else{
            soundPool = new SoundPool(SOUND_POOL_MAX, AudioManager.STREAM_MUSIC,0);
        }

        // load returns a sample id at once but decodes in the background, so a play call made
        // before loading finishes produces no sound.
        this.hitSound   = soundPool.load(context, R.raw.hit,1);
        this.bighitSound   = soundPool.load(context, R.raw.bighit,1);
        this.overSound  = soundPool.load(context, R.raw.gameover,1);
        this.startSound = soundPool.load(context, R.raw.gamestart,1);
        this.video_ads = soundPool.load(context, R.raw.video_ads1,1);
        this.win_something = soundPool.load(context, R.raw.win,1);
        this.zero_win = soundPool.load(context, R.raw.zero,1);
        this.life_gone = soundPool.load(context, R.raw.life_gone,1);
        this.char_destroy = soundPool.load(context, R.raw.char_over,1);
    }

    public void  playHitSound(){
        // Arguments: left and right volume 1, priority 1, loop 0 so the clip plays once, and rate
        // 1f for normal speed.
        soundPool.play(hitSound,1, 1, 1, 0, 1f);
    }

    public void  playBitHitSound(){
        soundPool.play(bighitSound,1, 1, 1, 0, 1f);
    }

    public void  playOverSound(){
        soundPool.play(overSound,1, 1, 1, 0, 1f);
    }

    public void playStartSound(){
        soundPool.play(startSound,1, 1, 1, 0, 1f);
    }

    public void playRouletteSound(){
        soundPool.play(startSound,1, 1, 1, 0, 1f);
    }

    public void playCandyAppearSound(){
        soundPool.play(startSound,1, 1, 1, 0, 1f);
    }

    public void playVideoAdsSound(){
        soundPool.play(video_ads,1, 1, 1, 0, 1f);
    }

    public void playSomeWinSound(){
         soundPool.play(win_something,1, 1, 1, 0, 1f);
    }

    public void playZeroGetSound(){
        soundPool.play(zero_win,1,1,1,0,1f);
    }

    public void plaLifeGoneSound(){
        soundPool.play(life_gone,1,1,1,0,1f);
    }

    public void characterDestory(){
        soundPool.play(char_destroy,1,1,1,0,1f);
    }


}
