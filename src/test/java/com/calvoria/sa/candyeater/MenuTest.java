/*
 * Exercises the main menu under Robolectric: what it shows for a signed-in player, where each
 * button leads, the exit and profile dialogs, sharing and inviting, and the rewarded-ad candy
 * bonus. signIn's three numbers are the candy, high score and play count, as the first test reads
 * them back from preferences. After offline(), the profile and ad buttons must show the
 * internet-error dialog instead.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Must be the whole share text and only part of the invitation text.
     */
    private static final String STORE_LINK = "http://play.google.com/store/apps/details?id=com.calvoria.sa.candyeater";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void menuShowsThePlayerAndTheirSyncedCandyAndItsButtonsOpenTheirScreens() {
        signIn(900, 340, 12);
        MenuActivity menu = start(MenuActivity.class);
        assertEquals("player.one", shown(menu, R.id.user_name));
        assertEquals("900", shown(menu, R.id.user_coin));
        assertEquals(900, prefs("Candy"));
        assertEquals(340, prefs("Hscore"));
        assertEquals(12, prefs("PlayCount"));

        // These two arrays run in parallel: the button at each index must lead to the screen at
        // the same index, so edit them together.
        int[] buttons = {R.id.quick_play_button, R.id.scores_button, R.id.option_button,
                R.id.menu_info_button, R.id.collect_button};
        Class<?>[] screens = {MenuOptionActivity.class, ScoreActivity.class, OptionActivity.class,
                InfoActivity.class, EarnCandy.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertNext(menu, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void backOpensTheExitDialogAndNoClosesIt() {
        signIn(900, 0, 0);
        start(MenuActivity.class).onBackPressed();
        Dialog exit = dialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure?", text(exit, R.id.exitTitle));
        exit.findViewById(R.id.exitNo).performClick();
        assertFalse(exit.isShowing());
    }

    @Test
    public void profileShowsGamerIdHighScoreAndGamesPlayedAndOfflineTheInternetError() {
        signIn(900, 340, 12);
        MenuActivity menu = start(MenuActivity.class);
        menu.findViewById(R.id.showUserDetails).performClick();
        idle();
        Dialog profile = dialog();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The expected gamer ID is the label string, a space, the fixed text "playe" and the first
        // five characters of the signed-in uid, so the uid must have at least five characters or
        // substring throws.
        assertEquals(menu.getString(R.string.user_id_text) + " playe" + uid.substring(0, 5), text(profile, R.id.user_id_));
        assertEquals(menu.getString(R.string.high_Score_text) + " 340", text(profile, R.id.user_coins));
        assertEquals(menu.getString(R.string.total_Gameplay_text) + " 12", text(profile, R.id.total_gamyPlay));

        offline();
        menu.findViewById(R.id.showUserDetails).performClick();
        // Once offline, the same button shows the internet-error dialog instead of the profile;
        // the check reads the dialog's title text.
        assertEquals(menu.getString(R.string.error_title), text(dialog(), R.id.internet_error_text));
    }

    @Test
    public void shareOffersTheStoreLinkAndInviteStartsTheInvitationForResult() {
        signIn(900, 0, 0);
        MenuActivity menu = start(MenuActivity.class);
        menu.findViewById(R.id.shareButton).performClick();
        // The share click starts a chooser whose wrapped EXTRA_INTENT is the plain send intent
        // carrying the store link.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.invite_user).performClick();
        IntentForResult invite = shadowOf(menu).getNextStartedActivityForResult();
        // The invitation is started for a result with request code 0. Its chooser wraps a send
        // intent whose text holds both the invitation message and the store link.
        assertEquals(0, invite.requestCode);
        String text = ((Intent) invite.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(menu.getString(R.string.invitation_message)));
        assertTrue(text.contains(STORE_LINK));
    }

    @Test
    public void watchedVideoAdAddsSeventyTo109CandyAndOfflineShowsTheErrorInstead() {
        signIn(900, 0, 0);
        MenuActivity menu = start(MenuActivity.class);
        menu.findViewById(R.id.video_show).performClick();
        idle();
        // The bonus is random, so the test takes whatever was added to the saved 900 and only
        // bounds it: 70 to 109 inclusive. The same value must appear in prefs, in the database and
        // in the toast.
        int gained = prefs("Candy") - 900;
        assertTrue(gained + " candy", gained >= 70 && gained <= 109);
        assertEquals(Integer.valueOf(900 + gained), read(player().child("Candy")));
        assertEquals("You got " + gained + " candies", toast());

        offline();
        menu.findViewById(R.id.video_show).performClick();
        idle();
        assertEquals(menu.getString(R.string.error_title), text(dialog(), R.id.internet_error_text));
        // After the offline tap, the earlier total stays in both preferences and database, so
        // nothing is added when the ad cannot run.
        assertEquals(900 + gained, prefs("Candy"));
        assertEquals(Integer.valueOf(900 + gained), read(player().child("Candy")));
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
