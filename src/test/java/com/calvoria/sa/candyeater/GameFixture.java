package com.calvoria.sa.candyeater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Shared set-up of the tests. The database and sign-in stand-ins live for the whole process, as
 * on a device, so each test starts them empty; a player signs in as the sign-in screen does.
 */
final class GameFixture {
    /**
     * The address that signIn signs in with; player() then finds its node through the current
     * user's uid.
     */
    static final String EMAIL = "player.one@gmail.com";

    /**
     * Reflects over every declared field of the database and auth instances. Lists are emptied in
     * place, other instance fields are set to null, and static fields are left alone. The sound
     * flag and the media info are then set again, because Robolectric keeps them between tests.
     */
    static void reset() throws Exception {
        for (Object service : new Object[] {FirebaseDatabase.getInstance(), FirebaseAuth.getInstance()}) {
            for (Field field : service.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == List.class) ((List<?>) field.get(service)).clear();
                else if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) field.set(service, null);
            }
        }
        OptionActivity.soundOn = true;
        Context app = RuntimeEnvironment.getApplication();
        // The select sound is registered with ShadowMediaPlayer, with a duration of 100 ms and no
        // preparation delay, so that sound can be played during the tests.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.select), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Signs in {@link #EMAIL} with a database node as GoogleSignIn writes one, and returns it. */
    static DatabaseReference signIn(int candy, int hscore, int playCount) {
        FirebaseAuth.getInstance().signInWithAccount(EMAIL);
        // Writes Name, Candy, Hscore and PlayCount but no PhotoUrl, like a first sign-in whose
        // account has no photo.
        DatabaseReference node = player();
        node.child("Name").setValue("player.one");
        node.child("Candy").setValue(candy);
        node.child("Hscore").setValue(hscore);
        node.child("PlayCount").setValue(playCount);
        return node;
    }

    /**
     * Needs a signed-in user, because getUid is called on getCurrentUser() directly.
     */
    static DatabaseReference player() {
        return FirebaseDatabase.getInstance().getReference().child("users_list2")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    static Integer read(DatabaseReference ref) {
        // The listener writes into a one-element array, because an anonymous class can only
        // capture effectively final locals.
        final Integer[] value = new Integer[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Integer.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener's callback runs on the main looper, so idling it here delivers the value
        // before it is returned. The result is null if the node holds no value.
        idle();
        return value[0];
    }

    /**
     * A missing key gives −1, which a test can tell apart from zero candy.
     */
    static int prefs(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(MenuActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The idle() that
        // follows runs the work the activity posted on the way. start() passes a null intent.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return open(screen, null).get();
    }

    /** Checks that the activity asked for this screen next, and returns the intent. */
    static Intent assertNext(Activity activity, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one, or null; GameTest's assertNull checks rely on that.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that checks the connection sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads custom_toast_message from the latest toast, so it only works for toasts built like
     * GoogleSignIn's customToat.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.custom_toast_message)).getText().toString();
    }
}
