/*
 * How to play, from string resources, with a way back to the menu.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The how-to-play text comes from the layout; this screen only applies the game font and offers
 * the way back.
 */
public class InfoActivity extends AppCompatActivity {
    Typeface custom_font;
    TextView infoTitle, infoText;
    Button menuBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        custom_font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custome_font1));
        infoTitle = findViewById(R.id.info_title);
        infoTitle.setTypeface(custom_font);
        infoText = findViewById(R.id.info_text);
        infoText.setTypeface(custom_font);
        menuBack = findViewById(R.id.menu_back);
        menuBack.setTypeface(custom_font);
    }

    /**
     * Starts a new menu and finishes, so no copy of this screen is left behind.
     */
    public void menuBack(View view) {
        startActivity(new Intent(InfoActivity.this, MenuActivity.class));
        finish();
    }

    /**
     * Back is ignored; the menu_back button is the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
