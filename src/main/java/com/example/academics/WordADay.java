/*
 * Loads one word entry from the server and shows it. onCreate starts fetchAll with "fetchword.php"
 * and an empty parameter map. The background task returns the raw reply; anything other than
 * "failed" is parsed as JSON whose "result" array's first object supplies the word, meaning,
 * spoken form and translation. An empty array or a "failed" reply shows "No details found", and
 * malformed JSON shows the parser's message in a dialog.
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordADay extends AppCompatActivity {

    ImageButton backbtn;
    TextView wordv,meanv,speechv,trans;
    Connection con;
    /**
     * These hold the last values shown and are set only while parsing a reply.
     */
    String w,ws,m,t,sent,url="fetchword.php";
    ScrollView wordscroll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_aday);
        backbtn=findViewById(R.id.btn_back);
        wordscroll=findViewById(R.id.wordscroll);
        wordv=findViewById(R.id.word_view);
        meanv=findViewById(R.id.meaning_view);
        speechv=findViewById(R.id.speech_view);
        trans=findViewById(R.id.translation);
        con=new Connection();
        // The map is empty because this request sends no parameters.
        HashMap<String,String> map=new HashMap<>();
        fetchAll(url,map);
        PushDownAnim.setPushDownAnimTo( backbtn)
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WordADay.this,AcademicsActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    void fetchAll(final String url, final HashMap<String,String> map) {
        class getAlldetails extends AsyncTask<Void, Void, String> {

            ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the screen is blocked until the reply
                // arrives.
                dialog = ProgressDialog.show(WordADay.this, "Please Wait..",
                        "Loading Details", false, false);
            }

            @Override
            protected String doInBackground(Void... params) {

                return con.executeDB(url, map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                if(!s.trim().equals("failed")){
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // getJSONArray throws JSONException if "result" is missing or is not an
                        // array, which lands in the catch below.
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        if(jsonArray.length()>0){
                            // Only the first element is used, even if the array holds more.
                            JSONObject wordObject=jsonArray.getJSONObject(0);
                            // getString throws when a key is missing, so a partial entry may leave
                            // earlier fields assigned while no view is updated.
                            w=wordObject.getString("word");
                            m=wordObject.getString("wordmeaning");
                            ws=wordObject.getString("wordinspeech");
                            t=wordObject.getString("translation");

                            wordv.setText(w);
                            meanv.setText(m);
                            speechv.setText(ws);
                            trans.setText(t);

                        }else{
                            Toast.makeText(WordADay.this,"No details found",Toast.LENGTH_LONG).show();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        // The exception message is shown to the user in a dialog as well as
                        // written to the stack trace output.
                        Helper.showDialog(e.getMessage().toString(), WordADay.this);
                    }

                }else{
                    Toast.makeText(WordADay.this,"No details found",Toast.LENGTH_LONG).show();
                }
            }
        }
        new getAlldetails().execute();
    }



}
