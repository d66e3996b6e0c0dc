/*
 * Robolectric test that drives EarnCandy from the menu: it signs in a player with 1200 candy,
 * follows the collect button's intent and spins. It then checks that the wheel stays locked
 * through a destroy and a reopen 90 s later, and that it unlocks once the ten minutes are over.
 * The helpers check that a prize lands in the preferences, the database node and the prize text,
 * and that a refused spin changes none of them.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The game's own classes are instrumented so that Robolectric's clock drives their System.currentTimeMillis. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calvoria.sa.candyeater")
public class EarnCandyTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void aSpinPaysItsPrizeThenLocksTheWheelForTenMinutesEvenAcrossVisits() {
        signIn(1200, 0, 0);
        MenuActivity menu = start(MenuActivity.class);
        menu.findViewById(R.id.collect_button).performClick();
        Intent collect = assertNext(menu, EarnCandy.class);
        // Both visits are opened with the same collect intent, as if the player came back from the
        // menu.
        ActivityController<EarnCandy> visit = open(EarnCandy.class, collect);
        int candy = spinPaysAPrize(visit.get(), 1200);

        spinIsRefused(visit.get(), candy);
        visit.pause().stop().destroy();
        // The looper clock moves 90 s on, and the instrumented package makes EarnCandy's
        // currentTimeMillis follow it. The reopened screen therefore works out 510000 ms left,
        // which shows as 08:30, and the check looks for the 08: prefix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        EarnCandy screen = open(EarnCandy.class, collect).get();
        assertTrue(shown(screen, R.id.timer_text).startsWith(screen.getString(R.string.next_spin) + " 08:"));
        spinIsRefused(screen, candy);

        // Nine more minutes makes 10.5 minutes since the spin, which is past the wait, so onFinish
        // has unlocked the wheel and cleared the timer text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals("", shown(screen, R.id.timer_text));
        spinPaysAPrize(screen, candy);
    }

    /** Spins and checks that one of the prizes went to the preferences and the database and is shown. */
    private static int spinPaysAPrize(EarnCandy screen, int candy) {
        screen.findViewById(R.id.spin_button).performClick();
        assertEquals(screen.getString(R.string.next_spin) + " 10:00", shown(screen, R.id.timer_text));
        // The prize is found as the rise in the stored candy, and it must be one of the five prize
        // values.
        int prize = prefs("Candy") - candy;
        assertTrue(Arrays.asList(0, 10, 20, 50, 100).contains(prize));
        assertEquals(Integer.valueOf(candy + prize), read(player().child("Candy")));
        assertEquals(prize == 0 ? screen.getString(R.string.zero_prize) : screen.getString(R.string.you_got)
                + " " + prize + " " + screen.getString(R.string.candies), shown(screen, R.id.prize_text));
        // The new total is returned, so the next check starts from it.
        return candy + prize;
    }

    /**
     * A locked spin must show spin_locked and leave both the preference and the database value
     * where they were.
     */
    private static void spinIsRefused(EarnCandy screen, int candy) {
        screen.findViewById(R.id.spin_button).performClick();
        assertEquals(screen.getString(R.string.spin_locked), shown(screen, R.id.prize_text));
        assertEquals(candy, prefs("Candy"));
        assertEquals(Integer.valueOf(candy), read(player().child("Candy")));
    }

    private static String shown(EarnCandy screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
