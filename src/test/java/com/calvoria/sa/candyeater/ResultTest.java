/*
 * Tests the result screen that settles a finished game: the new high score, play count and candy,
 * each checked in preferences and in the database. It also checks replaying the game for 350 candy
 * or for a watched ad, both of which keep the character.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static com.calvoria.sa.candyeater.GameTest.assertCharacter;
import static com.calvoria.sa.candyeater.GameTest.character;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void aHigherScoreBecomesTheHighScoreAndEveryGameCountsAndEarnsOneAndAHalfCandyAPoint() {
        // Worked example: score 7 beats 5, plays go from 2 to 3, and 7 x 1.5 = 10.5 adds 10 candy
        // to 100. In the next game, score 3 leaves the high score at 7 and adds 4 from 4.5, so the
        // half is dropped, not rounded up.
        ResultActivity screen = result(7, 5, 2, 100);
        assertSaved("Hscore", 7);
        assertSaved("PlayCount", 3);
        assertSaved("Candy", 110);
        assertEquals(screen.getString(R.string.hscore_text) + 7, highScore(screen));

        screen = result(3, 7, 3, 110);
        assertSaved("Hscore", 7);
        assertSaved("PlayCount", 4);
        assertSaved("Candy", 114);
        assertEquals(screen.getString(R.string.hscore_text) + 7, highScore(screen));
    }

    @Test
    public void tryingAgainCosts350CandyAndNeedsAtLeast500() {
        // 500 is the lowest balance allowed: 500 - 350 leaves 150, and the next game keeps char2's
        // picture and life colour. 499 is refused with a toast, and no screen is started.
        ResultActivity screen = result(0, 0, 0, 500);
        screen.findViewById(R.id.try_again).performClick();
        assertSaved("Candy", 150);
        assertCharacter(assertNext(screen, MainActivity.class), R.drawable.char2_anim, R.color.char2_life);

        screen = result(0, 0, 0, 499);
        screen.findViewById(R.id.try_again).performClick();
        assertEquals(screen.getString(R.string.candy_collect_message), toast());
        assertSaved("Candy", 499);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void tryingAgainByAdRestartsTheGameAfterTheAdAndOfflineShowsTheInternetError() {
        ResultActivity screen = result(0, 0, 0, 100);
        screen.findViewById(R.id.try_again_ads).performClick();
        // No idle is needed, because the game has been started by the time the click returns.
        assertCharacter(assertNext(screen, MainActivity.class), R.drawable.char2_anim, R.color.char2_life);

        offline();
        screen = result(0, 0, 0, 100);
        screen.findViewById(R.id.try_again_ads).performClick();
        assertEquals(screen.getString(R.string.error_title), text(dialog(), R.id.internet_error_text));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Opens the result screen as the game does, with the player's data as the menu saved it. */
    private static ResultActivity result(int score, int highScore, int playCount, int candy) {
        signIn(candy, highScore, playCount);
        // The same three values that signIn put in the database go into the menu's preference
        // file, so both stores start equal before the screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(MenuActivity.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt("Hscore", highScore).putInt("PlayCount", playCount).putInt("Candy", candy).commit();
        return open(ResultActivity.class, character(R.drawable.char2_anim, R.color.char2_life)
                .putExtra("SCORE", score)).get();
    }

    /**
     * Checks a key in both places the game keeps it: the preference file and the player's database
     * node.
     */
    private static void assertSaved(String key, int value) {
        assertEquals(value, prefs(key));
        assertEquals(Integer.valueOf(value), read(player().child(key)));
    }

    private static String highScore(ResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.resut_high_score)).getText().toString();
    }
}
