/*
 * Lists game episodes as a grid of numbered tiles. On each resume it sends the stored id to the
 * server and reads maxlevel and userlevel from the first result entry. It then builds one Model
 * per level from 1 to maxlevel and gives the list to CustomGridAdapter with userlevel, which
 * disables the later tiles. The request map is built once in onCreate and reused for every fetch.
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

public class Gameeps extends AppCompatActivity {

    ArrayList<Model> episodeslist;
    GridView grid;
    Connection con;
    CustomGridAdapter adapter;
    /**
     * maxlevel and userlevel keep the last values received, across resumes.
     */
    String url,sid, maxlevel, userlevel ;
    /**
     * Holds only the sid entry; it exists from construction so onCreate can fill it before the
     * first onResume.
     */
    HashMap<String, String> hashMap=new HashMap<>();
    Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameeps);
        episodeslist=new ArrayList<>();
        grid=findViewById(R.id.epsgrid);
        con=new Connection();
        helper=new Helper();
        url="fetchepisodes.php";
        sid=helper.readPref("id", Gameeps.this );
        hashMap.put("sid", sid);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the unlocked levels each time the user
        // comes back from a video.
        fetchAll(url,hashMap);

    }

    void fetchAll(String url, HashMap<String, String> hashMap) {

        class getAllEps extends AsyncTask<Void, Void, String> {

            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable; only onPostExecute dismisses it.
                dialog = ProgressDialog.show(Gameeps.this, "Please Wait..", "Loading Details", false, false);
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

                // A trimmed reply of "failed" skips everything below and leaves the current grid
                // unchanged.
                if(!response.trim().equals(emptyresponse)) {

                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray array = object.getJSONArray("result");
                        if (array.length() > 0) {
                            JSONObject jsonObject = array.getJSONObject(0);

                            maxlevel = jsonObject.getString("maxlevel");
                            userlevel = jsonObject.getString("userlevel");

                        } else {
                            Toast.makeText(Gameeps.this, "No details found",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Helper.showDialog(e.getMessage().toString(), Gameeps.this);
                    }

                    // These are null only until a fetch succeeds; after an empty result or parse
                    // error on a later resume, the earlier values are reused and the grid is
                    // rebuilt from them.
                    if (maxlevel == null || userlevel == null) {
                        return;
                    }

                    // A non-numeric maxlevel or userlevel shows the error and leaves the grid.
                    int maxlvl, userlvl;
                    try {
                        maxlvl = Integer.parseInt(maxlevel.trim());
                        userlvl = Integer.parseInt(userlevel.trim());
                    } catch (NumberFormatException e) {
                        Helper.showDialog(e.getMessage(), Gameeps.this);
                        return;
                    }

                    // Rebuilt on every resume, so drop the previous tiles first
                    episodeslist.clear();
                    // Example: maxlevel "5" and userlevel "2" give tiles 1 to 5, with 4 and 5
                    // disabled by the adapter; a maxlvl of 0 or less gives an empty grid.
                    for(int i=1; i<=maxlvl; i++){
                        Model model=new Model();
                        model.setLevel(""+i);
                        episodeslist.add(model);
                    }
                    // A new adapter is made on every fetch instead of notifying the old one; it
                    // shares the episodeslist object.
                    adapter=new CustomGridAdapter(episodeslist, Gameeps.this,userlvl);
                    grid.setAdapter(adapter);
                }
            }
        }
        new getAllEps().execute();
    }

}
