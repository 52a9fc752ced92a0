/*
 * Shows the signed-in user's name, phone number and email, and links to the screens that edit
 * them. getUserDetails builds the request from the id stored in preferences, and fetchAll sends it
 * off the main thread. fetchAll then fills the four text views from the first entry of the reply's
 * result array. The fetch runs from onCreate and again from onResume, so values changed on the
 * edit screens appear on return. Home and back both open AcademicsActivity and close this screen.
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettings extends AppCompatActivity {

    ImageButton phone_editbtn, profile_editbtn, homebtn, back_btn;
    Connection con;
    /**
     * url names the endpoint passed to Connection.executeDB; sid is read again from preferences
     * before each fetch.
     */
    String url, sid;
    /**
     * Last values read from the server; they are written on each successful fetch and not read
     * anywhere else in this class.
     */
    String profilename, phoneno, emailid;
    /**
     * name1 and name2 both show the profile name; name2, email and phone are the ones whose text
     * is handed to the edit screens.
     */
    TextView phone, email, name2, name1;
    Helper helper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);

        phone_editbtn = findViewById(R.id.phone_editbtn);
        phone = findViewById(R.id.phoneview);
        name1 = findViewById(R.id.profilename);
        name2 = findViewById(R.id.nameview);
        email = findViewById(R.id.emailview);

        profile_editbtn = findViewById(R.id.profile_editbtn);

        homebtn = findViewById(R.id.btn_home);

        back_btn = findViewById(R.id.btn_back);
        url = "fetchhome.php";

        con = new Connection();
        helper = new Helper();
        getUserDetails();

        PushDownAnim.setPushDownAnimTo( phone_editbtn, profile_editbtn, homebtn, back_btn )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

        phone_editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentbutton = new Intent(AccountSettings.this, Updatephoneno.class);
                // Passes whatever the phone view shows right now, which is still the layout's own
                // text if the fetch has not finished.
                intentbutton.putExtra("phone", phone.getText().toString());
                startActivity(intentbutton);
            }
        });

        profile_editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentpf = new Intent(AccountSettings.this, ProfileChange.class);
                // The edit screen gets the displayed name and email text, not the profilename and
                // emailid fields.
                intentpf.putExtra("name", name2.getText().toString());
                intentpf.putExtra("email", email.getText().toString());
                startActivity(intentpf);

            }
        });


        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountSettings.this, AcademicsActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing back in AcademicsActivity does not
                // return here.
                finish();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountSettings.this, AcademicsActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on each return makes changes saved in Updatephoneno or ProfileChange
        // visible here.
        getUserDetails();
    }

    void getUserDetails(){
        // The id is read on each call rather than cached, so the request uses the value stored at
        // that moment.
        sid = helper.readPref("id", AccountSettings.this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid",sid);
        fetchAll(url,hashMap);
    }


    void fetchAll(String url, HashMap<String, String> hashMap) {

        // The dialog goes up before the request, the request runs in doInBackground, and
        // onPostExecute updates the views back on the main thread.
        class getAlldetails extends AsyncTask<Void, Void, String> {

            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last two arguments make the dialog indeterminate and not cancelable, so the
                // user waits until onPostExecute dismisses it.
                dialog = ProgressDialog.show(AccountSettings.this, "Please Wait..", "Loading Details", false, false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url, hashMap);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                dialog.dismiss();

                String emptyresponse="failed";

                // A reply of exactly "failed", ignoring surrounding whitespace, is dropped
                // silently: no view changes and no message appears.
                if(!response.trim().equals(emptyresponse)) {

                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray array = object.getJSONArray("result");
                        // Only the first result entry is used; an empty array shows a toast and
                        // leaves the previous values on screen.
                        if (array.length() > 0) {
                            JSONObject jsonObject = array.getJSONObject(0);
                            profilename = jsonObject.getString("name");
                            phoneno = jsonObject.getString("phone");
                            emailid = jsonObject.getString("emailid");
                            name1.setText(profilename);
                            name2.setText(profilename);
                            phone.setText(phoneno);
                            email.setText(emailid);
                        } else {
                            Toast.makeText(AccountSettings.this, "No details found",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // Parse errors, including a missing key, are shown to the user in a
                        // dialog.
                        Helper.showDialog(e.getMessage().toString(), AccountSettings.this);
                    }
                }
            }
        }
        new getAlldetails().execute();
    }

}
