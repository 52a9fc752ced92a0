/*
 * Asks a user with no saved id for a phone number: once it passes the checks it is posted to
 * accountcheck.php in the background, then RecoveryOTP opens when the reply is anything but
 * "failed" and Signup2 when it is "failed", with the number passed on as the "phone" extra either
 * way. A progress dialog covers the screen while the request runs.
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

/**
 * Takes the phone number of a user with no saved id: a registered number goes to account
 * recovery, a new one to sign up.
 */
public class splash extends AppCompatActivity {

    EditText mobile;
    ImageButton submit;
    Helper helper;
    Connection con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mobile = findViewById(R.id.txt_mobile);
        submit = findViewById(R.id.btn_submit);
        helper = new Helper();
        con = new Connection();
        // The animation's touch listener does not consume touches, so the click listener set next
        // still runs.
        PushDownAnim.setPushDownAnimTo(submit)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty and malformed input get separate errors on the field; only exactly ten
                // digits, such as 9876543210, reach the server, while 98765 43210 fails the check.
                if (!mobile.getText().toString().isEmpty()) {
                    if (helper.isValid(mobile.getText().toString())) {
                        HashMap<String, String> map = new HashMap<>();
                        // The number is copied into the map here, so the number sent and the one
                        // passed on are the same string even if the field is edited during the
                        // request.
                        map.put("phone", mobile.getText().toString());
                        executeDb("accountcheck.php", map);
                    } else {
                        mobile.setError("Invalid Number");
                    }
                } else {
                    mobile.setError("Enter mobile number");
                }
            }
        });
    }

    void executeDb(final String url, final HashMap<String, String> data) {
        class ExecuteDB extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(splash.this, "Please Wait..",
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
                Intent intent = new Intent(splash.this,
                        res.trim().equals("failed") ? Signup2.class : RecoveryOTP.class);
                // Reads the number from the map captured when the click ran, not from the field.
                intent.putExtra("phone", data.get("phone"));
                startActivity(intent);
            }
        }
        new ExecuteDB().execute();
    }
}
