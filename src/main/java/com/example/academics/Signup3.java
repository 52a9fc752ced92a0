/*
 * Collects a name and email for a new account after the phone is verified, then checks the email
 * with the server before moving on. onCreate requests READ_PHONE_STATE if it is missing and reads
 * a device id through Helper once the permission is held, either at once or in
 * onRequestPermissionsResult. The signup button checks the name, then the email, then the device
 * id, and only then runs executeDb with "emailcheck.php". The reply decides between reporting a
 * taken email and opening TermsandConditions with the phone, name, email and device id as extras.
 */
package com.example.academics;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.HashMap;

public class Signup3 extends AppCompatActivity {
    EditText fullname,email;
    ImageButton signup;
    Helper helper;
    Connection con;
    /**
     * dev_id stays null until the permission is granted, and the signup button will not continue
     * while it is null.
     */
    String phone_num,dev_id;
    /**
     * Request code 0 links the permission request to its result callback below.
     */
    int request_code=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup3);
        helper=new Helper();
       // Without the permission, the id is read later in onRequestPermissionsResult; with it, the
       // id is read immediately.
       if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        request_code);

          }else {
            Toast.makeText(Signup3.this, "Permission already granted", Toast.LENGTH_LONG).show();
            dev_id = helper.getDeviceId(this);
        }
        phone_num=getIntent().getStringExtra("phone");
        fullname= findViewById(R.id.txt_fullname);
        email= findViewById(R.id.txt_email);
        signup=findViewById(R.id.btn_signup);

        con=new Connection();
        PushDownAnim.setPushDownAnimTo( signup )
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Checks run in this order: empty name, invalid name, empty email, invalid email,
               // missing device id. The first failure shows its error and stops the chain.
               if(!fullname.getText().toString().isEmpty()) {
                   if(helper.isvalidname(fullname.getText().toString())) {

                       if (!email.getText().toString().isEmpty()) {
                           if (helper.isValidEmailId(email.getText().toString())) {
                               if(dev_id!=null) {
                                   HashMap<String,String> map=new HashMap<>();
                                   map.put("emailid",email.getText().toString());
                                   executeDb("emailcheck.php",map);
                               }else {
                                   helper.showDialog("Please grant the permission to access Device ID",Signup3.this);
                               }

                           } else {
                               email.setError("Invalid Email-ID");
                           }
                       } else {
                           email.setError("\u00cbnter your Email-ID");
                       }
                   }else{
                       fullname.setError("Invalid Name");
                   }
               }else{
                   fullname.setError("Enter your name");
               }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if(requestCode==request_code){
            // An empty results array, as from a cancelled request, changes nothing and leaves
            // dev_id as it was.
            if (grantResults.length > 0) {

                for (int j = 0; j < grantResults.length; j++) {
                    // Results are matched by permission name, not by position, so the order of the
                    // arrays does not matter.
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[j])) {

                        if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(Signup3.this, "Permission  granted", Toast.LENGTH_LONG).show();
                            dev_id = helper.getDeviceId(this);

                        } else {
                            Toast.makeText(Signup3.this, "Permission not granted", Toast.LENGTH_LONG).show();

                        }
                    }


                }
            }
        }

    }

    /**
     * Runs one server call through Connection off the main thread and shows a progress dialog that
     * cannot be cancelled until it finishes.
     */
    void executeDb(final String url, final HashMap<String,String> data) {
        class ExecuteDB extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(Signup3.this, "Please Wait..",
                        "Request Processing..", false, false);
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread; the string it returns is handed to onPostExecute on
                // the main thread.
                return con.executeDB(url, data);
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                dialog.dismiss();
                // Any trimmed reply other than "failed" is taken to mean the email is already
                // registered; "failed" means it is free, and signup continues.
                if(!res.trim().equals("failed")){
                    helper.showDialog("Email-ID already existed",Signup3.this);
                }else{
                    // The text fields are read again here, so any edits made while the request ran
                    // are what get forwarded.
                    Intent intent=new Intent(Signup3.this,TermsandConditions.class);
                    intent.putExtra("phone",phone_num);
                    intent.putExtra("name",fullname.getText().toString());
                    intent.putExtra("email",email.getText().toString());
                    intent.putExtra("devid",dev_id);
                    startActivity(intent);
                }
            }
        }
        new ExecuteDB().execute();


    }

}
