/*
 * Lists grammar lessons: on creation it posts an empty form to fetchgrammar.php in the background,
 * parses the reply's "result" array into Model objects holding title and level, and hands them to
 * CustomGrammarGrid for the grid. A progress dialog covers the screen from before the request
 * until the reply has been handled.
 */
package com.example.academics;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grammar lessons, one tile each.
 */
public class GrammarList extends AppCompatActivity {

    /**
     * Has no adapter until a reply parses; the tests wait for the adapter to appear.
     */
    GridView grid;
    Connection con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_list);
        grid = findViewById(R.id.grammargrid);
        con = new Connection();
        // An empty map sends a POST with an empty body.
        fetchAll("fetchgrammar.php", new HashMap<String, String>());
    }

    void fetchAll(final String url, final HashMap<String, String> map) {
        // The local AsyncTask class captures url and map, which is why both parameters are final;
        // doInBackground runs off the main thread and the other callbacks run on it.
        class getLessons extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument makes it not cancelable, so the user cannot dismiss it while
                // the request runs.
                dialog = ProgressDialog.show(GrammarList.this, "Please Wait..", "Loading Details", false, false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url, map);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // Dismissed before parsing so that it also closes when parsing fails.
                dialog.dismiss();
                try {
                    // A "failed" reply is not JSON, so it lands in the catch and shows the toast,
                    // as does a reply without "result" or a row missing either field.
                    JSONArray array = new JSONObject(response).getJSONArray("result");
                    ArrayList<Model> lessons = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        Model model = new Model();
                        model.setVideotitle(array.getJSONObject(i).getString("videotitle"));
                        model.setLevel(array.getJSONObject(i).getString("level"));
                        lessons.add(model);
                    }
                    grid.setAdapter(new CustomGrammarGrid(lessons, GrammarList.this));
                } catch (JSONException e) {
                    Toast.makeText(GrammarList.this, "No details found", Toast.LENGTH_LONG).show();
                }
            }
        }
        new getLessons().execute();
    }
}
