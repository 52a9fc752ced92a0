/*
 * Lets a signed-in user enter a new phone number and checks it before code verification. The field
 * starts with the current number from the "phone" extra. Submit requires a value that is
 * non-empty, accepted by Helper.isValid and different from the current number, then asks
 * "accountcheck.php" whether it is taken. A "failed" reply means the number is free and it goes to
 * NumberChngOTP; any other reply shows that another account uses it. Back returns to
 * AccountSettings.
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

import java.util.HashMap;

public class Updatephoneno extends AppCompatActivity {

    String phone_num,url= "updatephoneno.php";
    EditText mobile;
    ImageButton submit,btnback;
    Helper helper;
    Connection con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephoneno);
        mobile= findViewById(R.id.txt_mobile);
        submit=findViewById(R.id.btn_submit);
        btnback=findViewById(R.id.btn_back);
        con=new Connection();
        helper=new Helper();
        phone_num=getIntent().getStringExtra("phone");
        // Prefilling the field lets the same-number check below compare against the number the
        // user started with.
        mobile.setText(phone_num);
        PushDownAnim.setPushDownAnimTo( submit,btnback)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Updatephoneno.this,AccountSettings.class);
                startActivity(intent);
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mobile.getText().toString().isEmpty()) {
                    if(helper.isValid(mobile.getText().toString())){
                        // Exact string comparison with the number passed in; only a different
                        // string is sent to the server.
                        if(!mobile.getText().toString().equals(phone_num)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phone", mobile.getText().toString());
                            executeDb("accountcheck.php", map);
                        }else{
                            mobile.setError("Same number");
                        }

                    }else{
                        mobile.setError("Invalid Number");
                    }

                }else{
                    mobile.setError("Enter mobile number");
                }
            }
        });

    }
    void executeDb(final String url, final HashMap<String,String> data) {
        class ExecuteDB extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(Updatephoneno.this, "Please Wait..",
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
                // Here a non-"failed" reply means an account already uses the number, so the user
                // stays on this screen.
                if(!res.trim().equals("failed")){
                    helper.showDialog("Number already registered to another account",Updatephoneno.this);
                }else{
                    // The field is read again when the reply arrives, and finish removes this
                    // screen so Back from the code screen does not return here.
                    Intent intent=new Intent(Updatephoneno.this,NumberChngOTP.class);
                    intent.putExtra("phone",mobile.getText().toString());
                    startActivity(intent);
                    finish();
                }
            }
        }
        new ExecuteDB().execute();


    }
}
