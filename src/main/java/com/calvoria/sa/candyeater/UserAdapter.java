/*
 * ArrayAdapter that renders one leaderboard row per Users item. getView reuses a recycled row or
 * inflates user_view_layout, then fills in rank, name, high score and play count and loads the
 * photo through Picasso with CircleTransform. The rank comes from the row position, so it follows
 * whatever order the caller gives the list.
 */
package com.calvoria.sa.candyeater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserAdapter extends ArrayAdapter<Users> {
    private List<Users> items;
    private String multiplayerUserKey;
    private DatabaseReference multiInviteDatabaseReference;
    private FirebaseUser mUser;
    private FirebaseDatabase mFirebaseDatabase;

    public UserAdapter(Context context, int resources, List<Users> items) {
        super(context, resources, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {

            // The adapter's context must be an Activity; any other Context fails this cast.
            Activity activity = (Activity) getContext();
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.user_view_layout, parent, false);
        }

        view.setClickable(true);
        view.setFocusable(true);

        final ImageView imageView = view.findViewById(R.id.usr_image);
        final TextView idView = view.findViewById(R.id.usr_id);
        final TextView nameView = view.findViewById(R.id.usr_name);
        final TextView hscoreView = view.findViewById(R.id.usr_hscore);
        final TextView playedView = view.findViewById(R.id.usr_played);

        imageView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Users users = getItem(position);
        // Picasso loads asynchronously and cancels any earlier request on a recycled ImageView, so
        // a reused row does not show the previous user's photo.
        Picasso.with(imageView.getContext()).load(users.getPhotoUrl()).transform(new CircleTransform()).into(imageView);

        // Evaluated left to right, so position 0 gives 0 + 1 = 1 and then the string "1", not
        // "01".
        idView.setText(position + 1 + "");
        nameView.setText(users.getName());
        // Appending "" passes a String; setText with a bare int would treat it as a string
        // resource id.
        hscoreView.setText(users.getHscore() + "");
        playedView.setText(users.getPlayCount() + "");

        return view;
    }
}
