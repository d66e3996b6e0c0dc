/*
 * Robolectric tests of choosing a character and of MainActivity. They check that the chosen
 * animation and life colour reach the game and the result screen, that a tap starts play, that
 * candies score, and that three stars end the game. They also cover pause and play, the exit
 * dialog, a paused game, and the loop stopping when the screen is left. Rather than waiting for
 * random positions, the tests set MainActivity's private position fields by reflection and call
 * changePosition for one tick.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts with the same signed-in player holding 1200 candy.
        reset();
        signIn(1200, 0, 0);
    }

    @Test
    public void choosingACharacterStartsTheGameWithItsAnimationAndLifeColourAndBackReturnsToTheMenu() {
        assertCharacter(choose(R.id.char1, MainActivity.class), R.drawable.char1_anim, R.color.char1_life);
        assertCharacter(choose(R.id.char2, MainActivity.class), R.drawable.char2_anim, R.color.char2_life);
        choose(R.id.menu_back, MenuActivity.class);
    }

    @Test
    public void aTapStartsTheGameCandiesScoreAndThreeStarsEndItOnTheResultScreen() throws Exception {
        MainActivity game = open(MainActivity.class, character(R.drawable.char2_anim, R.color.char2_life)).get();
        View character = game.findViewById(R.id.character);
        assertTrue(character.getBackground() instanceof AnimationDrawable);
        // The character's background must have been built from the chosen animation resource.
        assertEquals(R.drawable.char2_anim, shadowOf(character.getBackground()).getCreatedFromResId());
        tap(game);
        assertEquals(View.GONE, game.findViewById(R.id.tap_to_start).getVisibility());
        // One tick with every pickup still in its first place must leave the score at 0 and all
        // three lives showing.
        game.changePosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(game.getString(R.string.score_text) + 0, score(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.life3).getVisibility());

        // A candy adds 10, taking the score from 0 to 10; a big candy then adds 30, taking it from
        // 10 to 40.
        catchOnly(game, "candy", R.id.candy);
        assertEquals(game.getString(R.string.score_text) + 10, score(game));
        catchOnly(game, "bigCandy", R.id.big_candy);
        assertEquals(game.getString(R.string.score_text) + 40, score(game));

        // Each star hides one life, in the order life3, life2, life1.
        for (int life : new int[] {R.id.life3, R.id.life2, R.id.life1}) {
            catchOnly(game, "star", R.id.star);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(View.INVISIBLE, game.findViewById(life).getVisibility());
        }
        // Game over is not immediate: the result screen is asked for at the latest 1600 ms after
        // the third star, 200 ms in the loop plus 1400 ms here.
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        Intent result = assertNext(game, ResultActivity.class);
        // The SCORE extra must match the game's own score field.
        assertEquals(field("score").getInt(game), result.getIntExtra("SCORE", -1));
        assertCharacter(result, R.drawable.char2_anim, R.color.char2_life);
    }

    @Test
    public void pauseSwitchesToPlayAndBackAndTheExitDialogResumesOnNoAndLeavesOnYes() {
        MainActivity game = open(MainActivity.class, character(R.drawable.char1_anim, R.color.char1_life)).get();
        tap(game);
        ImageButton pause = game.findViewById(R.id.pause_button);
        pause.performClick();
        assertEquals(R.drawable.play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertEquals(R.drawable.pause, shadowOf(pause.getDrawable()).getCreatedFromResId());

        game.findViewById(R.id.game_back).performClick();
        Dialog exit = dialog();
        exit.findViewById(R.id.exitNo).performClick();
        assertFalse(exit.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
        game.findViewById(R.id.game_back).performClick();
        dialog().findViewById(R.id.exitYes).performClick();
        assertNext(game, MenuActivity.class);
    }

    /** Issue 18: pause before the first tap, taps while paused, No on a paused game, game over while paused. */
    @Test
    public void aPausedGameIgnoresTapsStaysPausedAfterNoAndStillEndsAfterTheThirdStar() throws Exception {
        MainActivity game = open(MainActivity.class, character(R.drawable.char1_anim, R.color.char1_life)).get();
        ImageButton pause = game.findViewById(R.id.pause_button);
        // Pausing before the first tap still lets that tap hide the start prompt.
        pause.performClick();
        tap(game);
        assertEquals(View.GONE, game.findViewById(R.id.tap_to_start).getVisibility());
        pause.performClick();
        // The score is set directly, and a tap, a back press and a No follow while the game is
        // paused; the loop must still be still afterwards, so No does not resume a paused game.
        field("score").setInt(game, 150);
        tap(game);
        game.findViewById(R.id.game_back).performClick();
        dialog().findViewById(R.id.exitNo).performClick();
        assertFalse(moves(game));
        pause.performClick();
        assertTrue(moves(game));

        // With life_counter at 2, one star ends the game. Pausing right after must not stop the
        // result screen from coming within 1600 ms.
        game.life_counter = 2;
        catchOnly(game, "star", R.id.star);
        pause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNext(game, ResultActivity.class);
    }

    @Test
    public void leavingTheGameStopsItsLoop() throws Exception {
        ActivityController<MainActivity> controller = open(MainActivity.class, character(R.drawable.char1_anim, R.color.char1_life));
        tap(controller.get());
        // After pause, stop and destroy, the loop must no longer move the candy.
        controller.pause().stop().destroy();
        assertFalse(moves(controller.get()));
    }

    /** Whether the game loop moves the candy within 200 ms. */
    private static boolean moves(MainActivity game) throws Exception {
        // The looper is idled before and after 200 ms of real sleep, and candyX is compared across
        // that gap.
        idle();
        int x = field("candyX").getInt(game);
        Thread.sleep(200);
        idle();
        return field("candyX").getInt(game) != x;
    }

    static Intent character(int animation, int lifeColor) {
        return new Intent().putExtra("char_anim_image", animation).putExtra("life_color", lifeColor);
    }

    static void assertCharacter(Intent intent, int animation, int lifeColor) {
        assertEquals(animation, intent.getIntExtra("char_anim_image", -1));
        assertEquals(lifeColor, intent.getIntExtra("life_color", -1));
    }

    private static Intent choose(int view, Class<? extends android.app.Activity> next) {
        // A fresh choice screen is opened for each choice, since a click finishes it.
        MenuOptionActivity menu = start(MenuOptionActivity.class);
        menu.findViewById(view).performClick();
        return assertNext(menu, next);
    }

    private static void tap(MainActivity game) {
        // A single ACTION_DOWN at 0,0 is the tap that is sent to onTouchEvent.
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String score(MainActivity game) {
        return ((TextView) game.findViewById(R.id.game_score)).getText().toString();
    }

    /** Sends every pickup off the left edge but this one, centred on the character, and ticks once. */
    private static void catchOnly(MainActivity game, String pickup, int view) throws Exception {
        // An X of −80 puts the other pickups off the left edge, so only the chosen one can be
        // caught on this tick.
        for (String other : new String[] {"candy", "bigCandy", "star"}) field(other + "X").setInt(game, -80);
        int size = field("characterSize").getInt(game);
        View target = game.findViewById(view);
        // For example, a characterSize of 100 and a 40×40 target give an X of 30 and a Y of
        // characterY + 30, which puts the pickup's centre at x 50, the character's centre when the
        // character sits at the left edge.
        field(pickup + "X").setInt(game, size / 2 - target.getWidth() / 2);
        field(pickup + "Y").setInt(game, field("characterY").getInt(game) + size / 2 - target.getHeight() / 2);
        game.changePosition();
    }

    private static Field field(String name) throws Exception {
        // The name must match a declared field of MainActivity exactly, or getDeclaredField throws
        // NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
