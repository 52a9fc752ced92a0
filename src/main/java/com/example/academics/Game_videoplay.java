/*
 * Plays a level's video and pauses it for a three-choice question at a set moment. executeDetails
 * fetches the filename, question time tm, retry time oopstime, options and answer for the current
 * level, then starts playback. Once the player is prepared, timerCounter polls the position every
 * second, and updateUI opens the question dialog when the position matches tm. A right choice
 * raises level and repeats the fetch for the next video; a wrong one seeks back to oopstime. When
 * a video ends, a dialog offers replay or a return to the episode grid.
 */
package com.example.academics;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_videoplay extends AppCompatActivity {
    VideoView vid;
    Connection con;
    String sid;
    /**
     * Starts as the number passed from the episode grid and is incremented in place on each
     * correct answer, so the next fetch asks for the following level.
     */
    int level;
    Helper helper;
    /**
     * Filled from the first result entry of each fetch; tm and oopstime are time strings handed to
     * Helper.compareTime and Helper.getMillis, and a tm of "0" turns the question off.
     */
    String file, tm, oopstime, opt1, opt2, opt3, ans;
    String vid_path;
    Timer timer;
    Handler handler;
    /**
     * Playback position in milliseconds saved in onPause; it stays 0 until the first pause, so the
     * first onResume seeks to the start.
     */
    int stopPosition;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_videoplay);

        // Hides the status bar so the video fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vid = findViewById(R.id.video_);
        progressBar = findViewById(R.id.progressbar);
        helper = new Helper();
        Intent intent = getIntent();
        // The extra must be a decimal integer string; anything else throws NumberFormatException
        // here.
        level = Integer.parseInt(intent.getStringExtra("level"));
        sid = helper.readPref("id", Game_videoplay.this);

        con = new Connection();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("level", "" + level);
        hashMap.put("sid", sid);
        // The video URI is set only after this fetch returns and fills the fields, so onPrepared,
        // and with it the timer, never runs before tm and the options are known.
        executeDetails(hashMap, "getvideoDetails.php");

        vid.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vid.requestFocus();

                // A new Timer is created on every prepare; timerCounter cancels the earlier one.
                timerCounter();

                mp.start();
                // Playback can start before the video's dimensions are known; the size report
                // hides the loading bar and calls start again.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        progressBar.setVisibility(View.GONE);
                        mp.start();
                    }
                });

            }

        });

        vid.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so the platform's default error
                // handling applies.
                return false;
            }
        });

        vid.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Fires at the end of each video, including a later level's video loaded after a
                // correct answer.
                showAction();
            }
        });
    }

    void playVideo(String vid_path) {
        Uri uri = Uri.parse(vid_path);
        vid.setVideoURI(uri);
        vid.start();
    }

    void executeDetails(final HashMap<String, String> hashMap, final String url) {

        class VideoStream extends AsyncTask<Void, Void, String> {

            ProgressDialog progressDialog = new ProgressDialog(Game_videoplay.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage("Loading..");
                // Shown before the request and dismissed first thing in onPostExecute, whatever
                // the reply holds.
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return con.executeDB(url, hashMap);
            }


            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                progressDialog.dismiss();

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    // Only the first result entry is read; an empty array shows a toast and leaves
                    // the previous level's fields and video in place.
                    if (array.length() > 0) {
                        JSONObject jsonObject = array.getJSONObject(0);
                        file = jsonObject.getString("filename");
                        tm = jsonObject.getString("time");
                        oopstime = jsonObject.getString("oopstime");
                        opt1 = jsonObject.getString("opt1");
                        opt2 = jsonObject.getString("opt2");
                        opt3 = jsonObject.getString("opt3");
                        ans = jsonObject.getString("ans");

                        // The server's filename is appended to the base in Helper.videourl to form
                        // the stream address.
                        vid_path = Helper.videourl + file;
                        playVideo(vid_path);

                        Uri myUri = Uri.parse(vid_path);

                        vid.setVideoURI(myUri);
                        vid.start();

                        // The loading bar stays up until onVideoSizeChanged reports dimensions.
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(Game_videoplay.this, "No details found",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Helper.showDialog(e.getMessage().toString(), Game_videoplay.this);
                }
            }
        }
        new VideoStream().execute();
    }


    private void timerCounter() {
        if (timer != null) {
            timer.cancel();
        }
        // A Timer runs its tasks on its own background thread, so the task only posts to the UI
        // thread, where VideoView and dialogs must be used.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        };
        // No initial delay and a 1000 ms period, so the position is checked once a second for as
        // long as this timer lives.
        timer.schedule(timerTask, 0, 1000);

    }


    private void updateUI() {

        String time = getVideoTime(vid.getCurrentPosition());
        // A tm of "0" turns the question off for this video.
        if (!tm.equals("0")) {

            // This check runs on every tick, and each tick on which compareTime returns true opens
            // a new dialog.
            if (Helper.compareTime(time, tm)) {

                showDialog();
            }
        }
    }

    /**
     * Formats milliseconds as hours:minutes:seconds without zero padding. 3725000 ms gives 1 hour,
     * 2 minutes (62 % 60) and 5 seconds, so "1:2:5"; hours are not wrapped.
     */
    String getVideoTime(long millis) {
        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;
        long hour = millis / (1000 * 60 * 60);

        return (hour + ":" + minute + ":" + second);
    }

    void showDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_layout);
        // Clearing the dim flag keeps the video visible behind the question.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final Button opt1_btn = dialog.findViewById(R.id.btn_opt1);
        final Button opt2_btn = dialog.findViewById(R.id.btn_opt2);
        final Button opt3_btn = dialog.findViewById(R.id.btn_opt3);
        opt1_btn.setText(opt1);
        opt2_btn.setText(opt2);
        opt3_btn.setText(opt3);

        PushDownAnim.setPushDownAnimTo( opt1_btn, opt2_btn, opt3_btn )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

        opt1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Choices are matched by their displayed text against ans, so ans must equal one
                // option string exactly.
                if (opt1_btn.getText().toString().equals(ans)) {
                    vid.pause();
                    HashMap<String, String> hashMap = new HashMap<>();
                    // level changes before the request, so the fetch asks for the next video;
                    // pausing stops the current one while it loads.
                    level++;
                    hashMap.put("level", "" + level);
                    hashMap.put("sid", sid);
                    executeDetails(hashMap, "getvideoDetails.php");
                } else {
                    // A wrong answer seeks back to oopstime, in the milliseconds that seekTo takes.
                    long millis = Helper.getMillis(oopstime);
                    vid.seekTo((int) millis);
                }
            }
        });

        opt2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Same right and wrong handling as the first option.
                if (opt2_btn.getText().toString().equals(ans)) {
                    vid.pause();
                    HashMap<String, String> hashMap = new HashMap<>();
                    level++;
                    hashMap.put("level", "" + level);
                    hashMap.put("sid", sid);
                    executeDetails(hashMap, "getvideoDetails.php");
                } else {
                    long millis = Helper.getMillis(oopstime);
                    vid.seekTo((int) millis);
                }
            }
        });

        opt3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Same right and wrong handling as the first option.
                if (opt3_btn.getText().toString().equals(ans)) {
                    vid.pause();
                    HashMap<String, String> hashMap = new HashMap<>();
                    level++;
                    hashMap.put("level", "" + level);
                    hashMap.put("sid", sid);
                    executeDetails(hashMap, "getvideoDetails.php");
                } else {
                    long millis = Helper.getMillis(oopstime);
                    vid.seekTo((int) millis);
                }
            }
        });
        dialog.show();
        // After 8000 ms the dialog closes whether or not a choice was made; the video is not
        // paused while the question is shown.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 8000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember the current position and pause the video.
        stopPosition = vid.getCurrentPosition();
        vid.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        /**Starts the video playback from the given position.*/
        vid.seekTo(stopPosition);
        vid.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The question timer ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    void showAction() {
        final Dialog action = new Dialog(this);
        action.setContentView(R.layout.replayaction);
        action.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final Button btn_replay = action.findViewById(R.id.btn_replay);
        Button btn_quit = action.findViewById(R.id.btn_quit);

        PushDownAnim.setPushDownAnimTo(btn_replay, btn_quit)
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

        btn_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay restarts the same level from 0 ms; the timer is still polling, so the
                // question appears again at tm.
                vid.seekTo(0);
                vid.start();
                action.dismiss();
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.dismiss();
                // Opens a fresh episode grid and finishes this screen; Gameeps fetches on resume,
                // so the grid reflects the server's current levels.
                Intent intent = new Intent(Game_videoplay.this, Gameeps.class);
                startActivity(intent);
                finish();
            }
        });
        action.show();
    }


}
