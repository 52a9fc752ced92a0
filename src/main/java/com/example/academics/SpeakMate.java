/*
 * Shows a screen whose only behaviour is an animated back button. The button opens
 * AcademicsActivity and finishes this activity, so it does not stay on the back stack.
 */
package com.example.academics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class SpeakMate extends AppCompatActivity {

    ImageButton btnback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_mate);
        btnback=findViewById(R.id.btn_back);
        PushDownAnim.setPushDownAnimTo( btnback)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts AcademicsActivity as a new entry instead of popping back to it, then
                // finishes this screen.
                Intent intent=new Intent(SpeakMate.this,AcademicsActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
