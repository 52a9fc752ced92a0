/*
 * Final signup step: shows the remote terms page and registers the account when the user accepts.
 * It takes the name, email, phone and device id from Signup3's extras and sends them to
 * "studentregister.php" through Connection in a background task. Any reply other than "failed" is
 * saved through Helper, and AcademicsActivity opens. A "failed" reply shows a dialog and keeps the
 * user here to try again.
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.HashMap;

public class TermsandConditions extends AppCompatActivity {
    WebView termsview;
    ImageButton acceptbtn;
    Helper helper;
    Connection con;
    String phone,name,emailid,deviceid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsand_conditions);
        termsview=findViewById(R.id.termsview);
        termsview.getSettings().setJavaScriptEnabled(true);
        termsview.loadUrl("https://www.termsportal.example/foredpanel/androidsoft/TermsnConditions.html");
        acceptbtn=findViewById(R.id.acceptbtn);
        helper=new Helper();
        con=new Connection();
        // getStringExtra returns null for a missing extra, so an absent value goes into the
        // request map as null.
        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        emailid=intent.getStringExtra("email");
        phone=intent.getStringExtra("phone");
        deviceid=intent.getStringExtra("devid");
        PushDownAnim.setPushDownAnimTo( acceptbtn)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        acceptbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map keys are the parameter names the registration script receives.
                HashMap<String,String> map=new HashMap<>();
                map.put("fullname",name);
                map.put("emailid",emailid);
                map.put("phone",phone);
                map.put("dev_id",deviceid);
                executeDb("studentregister.php",map);

            }
        });
    }
    void executeDb(final String url, final HashMap<String,String> data) {
        class ExecuteDB extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(TermsandConditions.this, "Please Wait..",
                        "Request Processing..", false, false);
            }

            @Override
            protected String doInBackground(Void... params) {
                return con.executeDB(url, data);
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                dialog.dismiss();
                // The reply is trimmed both for this check and before it is stored, so whitespace
                // around the server's answer is dropped.
                if(!res.trim().equals("failed")){
                    // The reply is stored before navigation, and finish keeps Back from returning
                    // to the terms screen.
                    helper.savePreferences(TermsandConditions.this,res.trim());
                    Intent intent=new Intent(TermsandConditions.this,AcademicsActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Helper.showDialog("Registration failed", TermsandConditions.this);
                }
            }
        }
        new ExecuteDB().execute();


    }
}
