/*
 * Keeps the verification flow inherited from Signup2 and replaces only its onVerified step, which
 * posts the verified phone number and the saved student id to updatephoneno.php in the background,
 * then closes the screen on success or shows an alert on "failed".
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Verifies the new phone number by SMS as Signup2 does, then saves it for the signed-in student.
 */
public class NumberChngOTP extends Signup2 {

    @Override
    void onVerified() {
        final HashMap<String, String> map = new HashMap<>();
        // phone_num is the field inherited from Signup2.
        map.put("phone", phone_num);
        // readPref returns an empty string when no id was saved, so the request then carries an
        // empty sid.
        map.put("sid", new Helper().readPref("id", this));
        class UpdatePhone extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(NumberChngOTP.this, "Please Wait..",
                        "Request Processing..", false, false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return new Connection().executeDB("updatephoneno.php", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                // Any reply other than "failed", after trimming, counts as success; its content is
                // not checked further.
                if (!s.trim().equals("failed")) {
                    finish();
                } else {
                    Helper.showDialog("Something went wrong", NumberChngOTP.this);
                }
            }
        }
        new UpdatePhone().execute();
    }
}
