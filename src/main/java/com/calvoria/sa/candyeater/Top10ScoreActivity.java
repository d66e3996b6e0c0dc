/*
 * Fragment for the first score page, showing the ten highest Hscore entries under users_list2 in a
 * ListView. onCreateView inflates the layout, hands one list to a UserAdapter, shows a progress
 * dialog and attaches a value listener to the query. The listener stays attached until the view
 * goes, so every change to the top ten refills the list, flips it to descending order and
 * dismisses the dialog.
 */
package com.calvoria.sa.candyeater;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Top10ScoreActivity extends Fragment {

    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    private FirebaseAuth mAuth;
    private ValueEventListener mValueEventListener;
    private ChildEventListener mChildEventListener;
    private UserAdapter mUserAdapter;
    private ListView mListView;
    public static FirebaseAuth.AuthStateListener mAuthStateListener;
    Typeface custom_font;
    TextView globalTitle;
    TextView menuBack;


    private ProgressDialog progressDialog;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_global_score, container, false);

        globalTitle = rootView.findViewById(R.id.global_title);
        menuBack = rootView.findViewById(R.id.menu_back);

        // Initialize Firebase Authentication components
        mAuth = FirebaseAuth.getInstance();

        // Initialize Firebase Database components
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference().child("users_list2");
        mListView = rootView.findViewById(R.id.mlistview);

        //initialize UserAdapter
        final List<Users> allData = new ArrayList<>(10);
        mUserAdapter = new UserAdapter(getContext(), R.layout.user_view_layout, allData);
        mListView.setAdapter(mUserAdapter);
        //initialize Progress Dialog
        progressDialog = new ProgressDialog(getContext());
        try {
            if (mAuth != null) {
                   mAuth.getCurrentUser();
                   progressDialog.setMessage(getString(R.string.please_wait));
                   progressDialog.show();
                   // orderByChild sorts ascending by Hscore and limitToLast keeps the top end.
                   // With scores 5, 40, 12, 90 and a limit of 2, the snapshot holds 40 then 90,
                   // which is reversed below to 90, 40.
                   mValueEventListener = scoreQuery(mDatabaseReference).addValueEventListener(new ValueEventListener() {
                       @Override
                       public void onDataChange(DataSnapshot dataSnapshot) {
                               // Clear first, because this callback fires again on every change
                               // and would otherwise append duplicates.
                               mUserAdapter.clear();
                               for (DataSnapshot data: dataSnapshot.getChildren()) {
                                   // getValue builds a Users through its no-argument constructor
                                   // and setters.
                                   Users users = data.getValue(Users.class);
                                   mUserAdapter.add(users);
                                   mUserAdapter.notifyDataSetChanged();
                               }
                           // Scores arrive in ascending order; show the highest first
                           Collections.reverse(allData);
                           mUserAdapter.notifyDataSetChanged();
                           progressDialog.dismiss();

                       }

                       // A refused read ends the wait and says why.
                       @Override
                       public void onCancelled(DatabaseError databaseError) {
                           progressDialog.dismiss();
                           Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                       }
                   });
            }
        }catch (Exception e){
            // Covers only setup code that throws here; the listener callbacks run later, outside
            // this try.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scoreQuery(mDatabaseReference).removeEventListener(mValueEventListener);
    }

    public void onBackPressed(){ }

    /**
     * The ten highest Hscore entries; GlobalScoreActivity widens it to every player.
     */
    Query scoreQuery(DatabaseReference users) {
        return users.orderByChild("Hscore").limitToLast(10);
    }


}
