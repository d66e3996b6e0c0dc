/*
 * Tests the score screen's two list tabs against a seeded users_list2 node, and the round avatar
 * transform. Each tab's ListView is found in its fragment page. Its rows are rendered as "rank
 * name score plays" and compared before and after a score changes, and again after the screen is
 * destroyed, when the lists must stop following.
 */
package com.calvoria.sa.candyeater;

import static com.calvoria.sa.candyeater.GameFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void topTenTabListsTheTenHighestAndGlobalTabEveryoneHighestFirstFollowingNewScores() {
        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("users_list2");
        // Twelve players: uidN is named pN, with high score 10N and N games, so pN ranks 12 - N
        // from the top.
        for (int i = 0; i < 12; i++) {
            users.child("uid" + i).child("Name").setValue("p" + i);
            users.child("uid" + i).child("Hscore").setValue(i * 10);
            users.child("uid" + i).child("PlayCount").setValue(i);
        }
        ActivityController<ScoreActivity> controller = open(ScoreActivity.class, null);
        ScoreActivity scores = controller.get();
        assertEquals("Global", ((TabLayout) scores.findViewById(R.id.tabs)).getTabAt(1).getText());
        ListView topTen = list(scores, Top10ScoreActivity.class);
        ListView global = list(scores, GlobalScoreActivity.class);
        assertEquals(10, topTen.getCount());
        assertEquals(12, global.getCount());
        for (int rank = 1; rank <= 12; rank++) {
            int player = 12 - rank;
            // Example: rank 1 is p11, "1 p11 110 11"; rank 12 is p0, "12 p0 0 0", which only the
            // global list holds.
            String expected = rank + " p" + player + " " + player * 10 + " " + player;
            if (rank <= 10) assertEquals(expected, row(topTen, rank - 1));
            assertEquals(expected, row(global, rank - 1));
        }

        // p0 jumps to the top with 500, pushing p3 to tenth place in the top ten and p1, at 10, to
        // last in the global list.
        users.child("uid0").child("Hscore").setValue(500);
        idle();
        assertEquals("1 p0 500 0", row(topTen, 0));
        assertEquals("10 p3 30 3", row(topTen, 9));
        assertEquals("1 p0 500 0", row(global, 0));
        assertEquals("12 p1 10 1", row(global, 11));

        scores.findViewById(R.id.menu_back).performClick();
        assertNext(scores, MenuActivity.class);
        controller.pause().stop().destroy();
        // Changed only after the screen is destroyed. The old list still shows p0 first, so its
        // rows no longer follow the database.
        users.child("uid5").child("Hscore").setValue(900);
        idle();
        assertEquals("1 p0 500 0", row(topTen, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleTransformCutsACentredCircleFromTheMiddleSquareAndRecyclesTheSource() {
        // A 40x20 picture whose left 10 columns are blue. The centred 20x20 square spans columns
        // 10 to 29, all red, so any blue in the result would mean an off-centre crop.
        int[] pixels = new int[40 * 20];
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 40 < 10 ? Color.BLUE : Color.RED;
        Bitmap source = Bitmap.createBitmap(pixels, 40, 20, Bitmap.Config.ARGB_8888);
        Bitmap circle = new CircleTransform().transform(source);
        assertEquals(20, circle.getWidth());
        assertEquals(20, circle.getHeight());
        // The corner lies outside the circle and is clear, while (2, 10), about eight pixels from
        // the centre, lies inside.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(10, 10));
        assertEquals(Color.RED, circle.getPixel(2, 10));
        assertTrue(source.isRecycled());
    }

    private static ListView list(ScoreActivity scores, Class<?> tab) {
        for (Fragment page : scores.getSupportFragmentManager().getFragments()) {
            // Matches the exact fragment class, not a subclass, and reads the list from that
            // fragment's view.
            if (page.getClass() == tab) return page.getView().findViewById(R.id.mlistview);
        }
        throw new AssertionError(tab + " has no page");
    }

    /** The row at this position as rank, name, high score and play count. */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.usr_id, R.id.usr_name, R.id.usr_hscore, R.id.usr_played}) {
            shown.append(' ').append(((TextView) row.findViewById(id)).getText());
        }
        // Drops the space appended before the first field.
        return shown.substring(1);
    }
}
