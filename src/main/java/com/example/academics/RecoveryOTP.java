/*
 * Recovers an account by sending a one-time code to the email linked to a phone number. On start
 * it makes a five-digit code and posts the phone number to a recovery script. It reads the first
 * row of the JSON "result" array for the account id and email, then mails the code through Helper.
 * When the entry matches the code held in memory, it saves the account id to preferences and opens
 * the main screen as a fresh task.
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

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoveryOTP extends AppCompatActivity {
    EditText otp;
    ImageButton submit,resendotp;
    /**
     * sid and eid stay null until fetchID gets a non-empty result.
     */
    String phone_num,sid,eid,pass,url="recoveryemailfetch.php",otp_num;
    Helper helper;
    Long time;
    Connection con;
    HashMap hashMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_otp);
        Intent p = getIntent();

        phone_num = p.getStringExtra("phone");
        con = new Connection();
        helper = new Helper();
        otp = findViewById(R.id.txt_otp);
        submit = findViewById(R.id.btn_submit);
        resendotp=findViewById(R.id.btn_resendotp);
        hashMap = new HashMap();
        hashMap.put("phone",phone_num);
        // five-digit one-time code
        otp_num=String.format(Locale.US,"%05d",new SecureRandom().nextInt(100000));
        fetchID(url,hashMap);



        PushDownAnim.setPushDownAnimTo(submit)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!otp.getText().toString().isEmpty()){
                    pass = otp.getText().toString();
                    // Only the entry is trimmed. otp_num never has whitespace, so "00042 " matches
                    // "00042".
                    if(pass.trim().equals(otp_num)){
                        // This saves whatever sid holds when the tap happens, which is the id
                        // fetchID last parsed.
                        helper.savePreferences(RecoveryOTP.this,sid);
                        Intent intent = new Intent(RecoveryOTP.this, AcademicsActivity.class);
                        // CLEAR_TASK with NEW_TASK drops the recovery screens, so Back from the
                        // main screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        otp.setError("Invalid OTP");
                    }
                }else{
                    otp.setError("Enter OTP");
                }


            }
        });
        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending reuses the same phone map and the same otp_num, so the code mailed
                // again is the one made in onCreate.
                fetchID(url,hashMap);
            }
        });
    }

    void fetchID(String url, final HashMap<String, String> hashMap) {
        class getID extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(RecoveryOTP.this, "Please Wait..", "Loading Details", false, false);

            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url,hashMap);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();

                {
                    //getting array from json

                    try{
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // An empty result array means no account matched the phone, so no mail is
                        // sent and a toast is shown.
                        if(jsonArray.length()>0){
                            JSONObject obj = jsonArray.getJSONObject(0);
                            sid=obj.getString("sid");
                            eid=obj.getString("emailid");
                            String  subject = "Ling-Ally: OTP";
                            String  message = "Your account recovery otp is:"+otp_num;
                            helper.sendMail(eid,subject,message);
                        }else{

                            Toast.makeText(RecoveryOTP.this,"No details found",Toast.LENGTH_LONG).show();

                        }
                    }catch (JSONException e){
                        // Unparsable JSON or a missing "result", "sid" or "emailid" key shows the
                        // exception message in a dialog.
                        e.printStackTrace();
                        helper.showDialog(e.getMessage().toString(),RecoveryOTP.this);
                    }


                }
            }
        }
        new getID().execute();
    }
}
