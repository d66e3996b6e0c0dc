/*
 * Sign-in screen. The button starts FirebaseUI's Google sign-in; when it comes back signed in, a
 * first-time player gets a node under users_list2 with the starting candy, a returning player
 * keeps theirs, and the menu opens. A failed sign-in keeps this screen and says so.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class GoogleSignIn extends AppCompatActivity {
    /**
     * Only a result that carries this request code is handled in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    Typeface custom_font;
    TextView signInTitle;
    Button signInButton;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign_in);

        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));
        signInTitle = findViewById(R.id.sign_in_title);
        signInTitle.setTypeface(custom_font);
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setTypeface(custom_font);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FirebaseUI flow comes back through onActivityResult with RC_SIGN_IN.
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().build(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A result other than OK, or no current user, shows the failure toast and keeps this
        // screen, so the player can try again.
        if (resultCode != RESULT_OK || user == null) {
            customToat(getString(R.string.sign_in_failed), android.R.drawable.ic_dialog_alert);
            return;
        }
        // The node is keyed by uid under users_list2, the same path that EarnCandy writes Candy
        // to.
        final DatabaseReference userRef = myRef.child("users_list2").child(user.getUid());
        // A single read, not a lasting listener, decides whether this is a first sign-in. If the
        // read is cancelled, nothing is written and the screen stays open.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only a first-time player starts with fresh stats; a returning one keeps theirs.
                if (!dataSnapshot.exists()) {
                    userRef.child("Name").setValue(user.getDisplayName());
                    // The photo URL can be null, so PhotoUrl is written only when it is present.
                    if (user.getPhotoUrl() != null) {
                        userRef.child("PhotoUrl").setValue(user.getPhotoUrl().toString());
                    }
                    userRef.child("Hscore").setValue(0);
                    userRef.child("PlayCount").setValue(0);
                    // A new player's candy starts from MenuActivity.uCandys.
                    userRef.child("Candy").setValue(MenuActivity.uCandys);
                }
                // The menu opens after the read for both new and returning players, and finish()
                // drops the sign-in screen from the back stack.
                startActivity(new Intent(GoogleSignIn.this, MenuActivity.class));
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Builds a long toast from the custom_toast layout, with the message in the game font and the
     * given icon. GameFixture.toast() reads its text back through custom_toast_message.
     */
    private void customToat(String msg, int img) {
        View v = getLayoutInflater().inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
        TextView t = v.findViewById(R.id.custom_toast_message);
        t.setTypeface(custom_font);
        t.setText(msg);
        ((ImageView) v.findViewById(R.id.custom_toast_image)).setImageResource(img);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }

    /**
     * Empty, as on the other screens, so back does not leave the sign-in.
     */
    @Override
    public void onBackPressed() {
    }
}
