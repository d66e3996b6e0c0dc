/*
 * Character choice before a game. Each character is an animation-list shown as it will play, with
 * its own life colour; choosing one starts MainActivity with both as extras.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class MenuOptionActivity extends AppCompatActivity {
    Typeface custom_font;
    TextView chooseTitle;
    Button menuBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_option);

        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));
        chooseTitle = findViewById(R.id.choose_title);
        chooseTitle.setTypeface(custom_font);
        menuBack = findViewById(R.id.menu_back);
        menuBack.setTypeface(custom_font);

        // Each button carries the resource ids of its animation and of its life colour. These ids,
        // not the resources themselves, travel on to the game as extras.
        characterChoice(findViewById(R.id.char1), R.drawable.char1_anim, R.color.char1_life);
        characterChoice(findViewById(R.id.char2), R.drawable.char2_anim, R.color.char2_life);
    }

    /**
     * The button's background must be an AnimationDrawable, or the cast inside the posted Runnable
     * fails.
     */
    private void characterChoice(final ImageButton character, final int animImage, final int lifeColor) {
        // The animation is started in a posted Runnable, so it runs after the view has been
        // attached and laid out; an AnimationDrawable started too early in onCreate may not play.
        character.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) character.getBackground()).start();
            }
        });
        character.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuOptionActivity.this, MainActivity.class);
                // GameTest checks the keys char_anim_image and life_color, with both ids, on the
                // intent that starts the game.
                intent.putExtra("char_anim_image", animImage);
                intent.putExtra("life_color", lifeColor);
                startActivity(intent);
                // Finishing here means this choice screen does not sit under the game on the back
                // stack.
                finish();
            }
        });
    }

    public void menuBack(View view) {
        startActivity(new Intent(MenuOptionActivity.this, MenuActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
