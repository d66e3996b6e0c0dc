/*
 * Tests the options screen: the sound switch, switching to Bangla, rating, and logout and delete
 * both online and offline. Rating runs twice. The first run lets unresolvable starts through, so
 * the market link is simply started. The second turns checkActivities on with only a browser
 * resolving the web page, so the screen has to fall back to it.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private static final String STORE_PAGE = "details?id=com.calvoria.sa.candyeater";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void soundOffAndSoundOnSwitchTheSoundFlag() {
        OptionActivity options = start(OptionActivity.class);
        options.findViewById(R.id.sound_off).performClick();
        // soundOn is a static field, so it is read through the class, not the screen, and its
        // value outlives this screen.
        assertFalse(OptionActivity.soundOn);
        options.findViewById(R.id.sound_on).performClick();
        assertTrue(OptionActivity.soundOn);
    }

    @Test
    public void choosingBanglaRecreatesTheScreenInBangla() {
        // No intent is given. The controller is kept because the language change replaces the
        // activity it holds.
        ActivityController<OptionActivity> controller = open(OptionActivity.class, null);
        OptionActivity english = controller.get();
        english.findViewById(R.id.spinner_language).performClick();
        dialog().findViewById(R.id.banglaSelect).performClick();
        idle();
        // Choosing Bangla recreates the activity, so the controller now holds a new instance whose
        // title text comes from the Bangla resources.
        assertNotSame(english, controller.get());
        assertEquals("অপশন", ((TextView) controller.get().findViewById(R.id.game_option_text)).getText().toString());
    }

    @Test
    public void rateOpensTheMarketOrWithoutAStoreAppTheWebPageAndCloses() {
        OptionActivity options = start(OptionActivity.class);
        options.findViewById(R.id.rate_now).performClick();
        assertEquals(Uri.parse("market://" + STORE_PAGE), shadowOf(options).getNextStartedActivity().getData());
        assertTrue(options.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        options = start(OptionActivity.class);
        options.findViewById(R.id.rate_now).performClick();
        assertEquals(web.getData(), shadowOf(options).getNextStartedActivity().getData());
        assertTrue(options.isFinishing());
    }

    @Test
    public void onlineLogoutSignsOutAndOfflineLogoutAndDeleteShowTheInternetError() {
        signIn(900, 0, 0);
        OptionActivity options = start(OptionActivity.class);
        options.findViewById(R.id.logout_button).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNext(options, GoogleSignIn.class);

        signIn(900, 0, 0);
        options = start(OptionActivity.class);
        offline();
        for (int id : new int[] {R.id.logout_button, R.id.delete_button}) {
            options.findViewById(id).performClick();
            Dialog error = dialog();
            assertTrue(error.isShowing());
            assertEquals(options.getString(R.string.error_title), text(error, R.id.internet_error_text));
            error.findViewById(R.id.retry_button).performClick();
        }
        // The player's candy is still in the database and no screen was started, so neither
        // offline tap logged out or deleted anything.
        assertEquals(Integer.valueOf(900), read(player().child("Candy")));
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    /** Issue 10: the menu's database listeners must not outlive it when the player's node goes. */
    @Test
    public void deletingTheAccountAfterTheMenuShowedTheProfileRemovesThePlayerAndSignsOut() {
        signIn(900, 340, 12);
        ActivityController<MenuActivity> controller = open(MenuActivity.class, null);
        MenuActivity menu = controller.get();
        // The profile is opened and closed twice, so whatever it sets up on the player's node has
        // run more than once before the menu goes.
        for (int i = 0; i < 2; i++) {
            menu.findViewById(R.id.showUserDetails).performClick();
            idle();
            dialog().findViewById(R.id.menu_back).performClick();
        }
        menu.findViewById(R.id.option_button).performClick();
        // The menu goes through pause, stop and destroy before the delete, so the test checks what
        // the menu leaves behind once it is gone.
        controller.pause().stop().destroy();
        OptionActivity options = open(OptionActivity.class, assertNext(menu, OptionActivity.class)).get();
        // Taken while the player is still signed in, so the same node can be read after the delete
        // signs them out.
        DatabaseReference node = player();
        options.findViewById(R.id.delete_button).performClick();
        dialog().findViewById(R.id.exitYes).performClick();
        idle();
        assertNext(options, GoogleSignIn.class);
        assertNull(read(node));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
