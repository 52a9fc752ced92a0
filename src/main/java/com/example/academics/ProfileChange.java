/*
 * Shows the signed-in user's current name and email, passed in as intent extras, and lets them
 * edit both. A tap on submit checks the name and email separately with Helper, so one tap can
 * start a name request, an email request, both or neither. Each request posts a map to a server
 * script through Connection on a background AsyncTask, with a blocking progress dialog while it
 * runs. Any reply other than "failed" (and, for email, "found") closes the screen, so the first
 * request to succeed ends the activity.
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.HashMap;

public class ProfileChange extends AppCompatActivity {
    EditText fullname,email;
    /**
     * emailupdate is called with url and nameupdate with urlname.
     */
    String profilename,eid,urlname="updatename.php",urlemailup="emailupdate.php",urlemail="emailcheck.php",url="emailpro.php";
    Helper helper;
    ImageButton submit,btnback;
    Connection con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_change);
        //Fetching elements
        fullname=findViewById(R.id.txt_name);
        email=findViewById(R.id.txt_email);
        submit=findViewById(R.id.btn_submit);
        btnback=findViewById(R.id.btn_back);

        //getting intent value
        Intent intent = getIntent();
        //Fetching intent value
        profilename = intent.getStringExtra("name");
        eid = intent.getStringExtra("email");


        // initiate object
        helper = new Helper();
        con = new Connection();

        // The stored account id is read once and captured by the submit listener, so every name
        // request sends the id that was stored when the screen opened.
        final String sid = helper.readPref("id", ProfileChange.this);
        fullname.setText(profilename);
        email.setText(eid);


        PushDownAnim.setPushDownAnimTo(submit, btnback)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        // Finishing after starting AccountSettings keeps this screen off the back stack.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileChange.this, AccountSettings.class);
                startActivity(intent);
                finish();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> hashMap = new HashMap<>();
                // The name and email checks are not chained, so an invalid name still lets a
                // changed email be sent, and the reverse.
                if(!fullname.getText().toString().isEmpty()){
                    if(helper.isvalidname(fullname.getText().toString())){
                        hashMap.put("name",fullname.getText().toString());
                        hashMap.put("sid",sid);
                        nameupdate(urlname,hashMap);

                    }else{
                        fullname.setError("Invalid Name");
                    }

                }else{
                    fullname.setError("Enter your name");
                }

                if(!email.getText().toString().trim().equals(eid)){
                    if(!email.getText().toString().isEmpty()){
                        if(helper.isValidEmailId(email.getText().toString())){
                            // This reads the same "id" preference as sid.
                            String getid = helper.readPref("id", ProfileChange.this);
                            HashMap<String,String> emailmap= new HashMap<>();
                            emailmap.put("emailid",email.getText().toString());
                            emailmap.put("sid",getid);
                            emailupdate(url,emailmap);
                        }else{
                            email.setError("Invalid Email-ID");
                        }

                    }else{
                        email.setError("\u00cbnter your Email-ID");
                    }
                }


            }
        });

    }

    /**
     * Sends the new email and reads a plain-text reply: "found" means another account already has
     * that email and keeps the screen open, "failed" shows an error dialog, and any other reply
     * closes the screen.
     */
    void emailupdate(String url, final HashMap<String,String> hashMap){
        class updateEmail extends AsyncTask<Void,Void,String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both flags are false, so the user cannot dismiss the dialog and must wait for
                // the reply.
                dialog=ProgressDialog.show(ProfileChange.this,"Please Wait..","Request Processing..",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url,hashMap);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                // Replies are trimmed before the checks, so trailing whitespace or newlines from
                // the server still match.
                if(s.trim().equals("found")){
                    Toast.makeText(ProfileChange.this,"Email-ID already existed",Toast.LENGTH_LONG).show();
                }else if(!s.trim().equals("failed")){
                    finish();
                    }else{

                    helper. showDialog("Something went wrong", ProfileChange.this);
                    }

            }
        }
        new updateEmail().execute();
    }

    /**
     * Same flow as emailupdate, but only "failed" counts as an error, and any other reply closes
     * the screen.
     */
    void nameupdate(String url, final HashMap<String,String> hashMap){
        class updateName extends AsyncTask<Void,Void,String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog=ProgressDialog.show(ProfileChange.this,"Please Wait..","Request Processing..",false,false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url,hashMap);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                if(!s.trim().equals("failed")){
                    finish();

                }else{
                    helper.showDialog("Something went wrong",ProfileChange.this);
                }

            }
        }
        new updateName().execute();
    }
}
