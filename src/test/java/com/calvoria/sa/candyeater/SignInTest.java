/*
 * Tests the splash screen's routing and Google sign-in. Sign-in is driven by hand: the intent the
 * button starts is replayed into the sign-in activity, and that activity's result code goes back
 * to the sign-in screen. The outcome depends on whether a Google account was added to the device.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.firebase.ui.auth.KickoffActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void splashSendsSignedOutPlayersToSignInAndSignedInOnesToTheMenu() {
        SplashActivity splash = start(SplashActivity.class);
        // Advances the fake main-looper clock by 1.6 seconds, so any work the splash posted with a
        // delay has run before its next screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNext(splash, GoogleSignIn.class);

        signIn(1200, 0, 0);
        splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNext(splash, MenuActivity.class);
    }

    @Test
    public void firstSignInStartsWith1200CandyAndAReturningPlayerKeepsTheirs() {
        // The sign-in activity signs in the device's first Google account, so one is added first;
        // without it, the sign-in fails as in the last test.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(EMAIL, "com.google"));
        assertNext(signInThroughTheScreen(), MenuActivity.class);
        assertEquals(Integer.valueOf(1200), read(player().child("Candy")));
        assertEquals(Integer.valueOf(0), read(player().child("Hscore")));
        MenuActivity menu = start(MenuActivity.class);
        assertEquals("player.one", ((TextView) menu.findViewById(R.id.user_name)).getText().toString());
        assertEquals("1200", ((TextView) menu.findViewById(R.id.user_coin)).getText().toString());

        // A returning player's changed candy must survive a second sign-in rather than being reset
        // to 1200.
        player().child("Candy").setValue(500);
        assertNext(signInThroughTheScreen(), MenuActivity.class);
        assertEquals(Integer.valueOf(500), read(player().child("Candy")));
    }

    @Test
    public void withoutAGoogleAccountTheSignInFailsAndSaysSo() {
        GoogleSignIn screen = signInThroughTheScreen();
        assertEquals(screen.getString(R.string.sign_in_failed), toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps the button, runs the sign-in screen it opens and hands its result back. */
    private static GoogleSignIn signInThroughTheScreen() {
        GoogleSignIn screen = start(GoogleSignIn.class);
        screen.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        // setup() runs the activity's onCreate, which signs in the first Google account if there
        // is one and sets OK or CANCELED.
        Activity kickoff = Robolectric.buildActivity(KickoffActivity.class, new Intent(signIn)).setup().get();
        // Hands that result code, with no data intent, back to the sign-in screen as the reply to
        // the request it started.
        shadowOf(screen).receiveResult(signIn, shadowOf(kickoff).getResultCode(), null);
        idle();
        return screen;
    }
}
