/*
 * Home screen that wires each image button to the activity it opens, giving every button the same
 * press animation before attaching its click handler.
 */
package com.example.academics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

/**
 * Home screen: one button for each part of the app.
 */
public class AcademicsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academics);
        // Each call binds one layout button id to one activity class, so a new screen needs both a
        // button in activity_academics and one more call here.
        open(R.id.btn_game, Gameseason.class);
        open(R.id.btn_grammar, GrammarList.class);
        open(R.id.btn_word, WordADay.class);
        open(R.id.btn_speak, SpeakMate.class);
        open(R.id.btn_account, AccountSettings.class);
        open(R.id.btn_terms, TermsView.class);
    }

    void open(int id, final Class<?> screen) {
        ImageButton button = findViewById(id);
        // Installs the shrink-on-press touch listener; that listener does not consume touches, so
        // the click listener set below still fires.
        PushDownAnim.setPushDownAnimTo(button)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener keeps screen from the final parameter, so each button
                // opens its own class.
                startActivity(new Intent(AcademicsActivity.this, screen));
            }
        });
    }
}
