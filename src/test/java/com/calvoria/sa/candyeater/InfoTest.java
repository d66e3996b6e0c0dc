/*
 * Checks with Robolectric that the menu's info button opens the info screen, that the screen shows
 * the how-to-play string, and that its back view starts the menu again while finishing itself.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void theInfoButtonShowsHowToPlayAndItsBackViewReturnsToTheMenu() {
        signIn(1200, 0, 0);
        MenuActivity menu = start(MenuActivity.class);
        menu.findViewById(R.id.menu_info_button).performClick();
        // The intent that assertNext hands back is the one the menu started, so the info screen is
        // built from what the menu asked for.
        InfoActivity info = open(InfoActivity.class, assertNext(menu, InfoActivity.class)).get();
        assertEquals(info.getString(R.string.how_to_play),
                ((TextView) info.findViewById(R.id.info_text)).getText().toString());
        info.findViewById(R.id.menu_back).performClick();
        assertNext(info, MenuActivity.class);
        assertTrue(info.isFinishing());
    }
}
