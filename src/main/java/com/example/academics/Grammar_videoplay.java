/*
 * Plays one grammar lesson: it posts the "level" extra to getgrammarvideo.php in the background,
 * takes the file name from the first row of the reply's "result" array, and starts the VideoView
 * on Helper.videourl plus that name. An empty result shows a toast, while a reply that fails to
 * parse shows the parser's message in an alert.
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video of the grammar lesson given in the "level" extra.
 */
public class Grammar_videoplay extends AppCompatActivity {

    VideoView vid;
    Connection con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_videoplay);
        vid = findViewById(R.id.video_);
        con = new Connection();
        HashMap<String, String> map = new HashMap<>();
        // The level is the only form field sent.
        map.put("level", getIntent().getStringExtra("level"));
        fetchVideo("getgrammarvideo.php", map);
    }

    void fetchVideo(final String url, final HashMap<String, String> map) {
        class getVideo extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = ProgressDialog.show(Grammar_videoplay.this, "Please Wait..", "Loading..", false, false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url, map);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                dialog.dismiss();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    // Only the first row is used; any further rows are ignored.
                    if (array.length() > 0) {
                        // A filename of tenses.mp4 plays Helper.videourl followed by tenses.mp4,
                        // the address the grammar test waits for.
                        vid.setVideoURI(Uri.parse(Helper.videourl + array.getJSONObject(0).getString("filename")));
                        vid.start();
                    } else {
                        Toast.makeText(Grammar_videoplay.this, "No details found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A "failed" reply from Connection is not JSON and ends here, so it shows the
                    // parser's message instead of the toast used for an empty result.
                    Helper.showDialog(e.getMessage(), Grammar_videoplay.this);
                }
            }
        }
        new getVideo().execute();
    }
}
