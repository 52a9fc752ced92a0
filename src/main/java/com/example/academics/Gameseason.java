/*
 * Season screen with a single animated button that opens the episode grid in Gameeps. The screen
 * is not finished, so going back from the grid returns here.
 */
package com.example.academics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class Gameseason extends AppCompatActivity {

    ImageButton seasonbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameseason);

        seasonbtn=findViewById(R.id.btn_season);

        // Same press and release timings as the buttons on the other screens.
        PushDownAnim.setPushDownAnimTo( seasonbtn )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

        seasonbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Gameseason.this, Gameeps.class);

                startActivity(intent);
            }
        });
    }
}
