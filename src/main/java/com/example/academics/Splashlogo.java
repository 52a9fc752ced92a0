/*
 * Shows a logo for three seconds, then chooses the next screen by stored login state. A saved "id"
 * preference leads to AcademicsActivity, while an empty value or any failure reading it leads to
 * splash. The delayed task is cancelled in onDestroy, so leaving early starts neither screen.
 */
package com.example.academics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Splashlogo extends AppCompatActivity {
    Handler handler;
    Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashlogo);

        helper=new Helper();
        handler=new Handler();
        // Posts the routing step on the main-thread handler with a 3000 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent=new Intent(Splashlogo.this,AcademicsActivity.class);
                try{
                    String res=helper.readPref("id",Splashlogo.this);
                    // An empty stored id counts as not signed up, the same as an exception while
                    // reading it.
                    if(res.equals("")){
                        intent=new Intent(Splashlogo.this,splash.class);
                    }
                }catch (Exception e){
                    intent=new Intent(Splashlogo.this,splash.class);
                }
                startActivity(intent);
                finish();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so a destroyed activity does not start the next screen.
        handler.removeCallbacksAndMessages(null);
    }
}
