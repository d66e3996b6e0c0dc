/*
 * Fragment for the second score page: every player under users_list2, highest Hscore first. It
 * shows the same list, progress dialog and live updates as Top10ScoreActivity, without the limit.
 */
package com.calvoria.sa.candyeater;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class GlobalScoreActivity extends Top10ScoreActivity {

    @Override
    Query scoreQuery(DatabaseReference users) {
        return users.orderByChild("Hscore");
    }
}
