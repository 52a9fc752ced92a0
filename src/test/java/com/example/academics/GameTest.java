/*
 * Drives the game and grammar screens end to end under Robolectric against a local backend,
 * signing a student in before each test. Helpers walk from the launcher through Gameseason to
 * Gameeps, build grid tiles straight from the adapter, hand the player a prepared video as a
 * device would, and find question dialogs by their option buttons so answers can be clicked. The
 * tests cover level locking, a right answer loading and unlocking the next level, questions not
 * doubling up and stopping on exit, and a grammar tile playing its file.
 */
package com.example.academics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class GameTest extends AppTest {

    @Before
    public void signIn() {
        // Registers through studentregister.php and saves the returned id, so the screens find a
        // saved id as they would after sign up.
        signedIn("Asha Rao", "asha@example.com", "9876543210");
    }

    static Gameeps levels() {
        Gameseason season = next(Gameseason.class, launch(AcademicsActivity.class).findViewById(R.id.btn_game));
        Gameeps eps = next(Gameeps.class, season.seasonbtn);
        // Episodes load in the background, so tiles exist only once the adapter is set.
        waitFor(() -> eps.grid.getAdapter() != null);
        return eps;
    }

    static Button tile(Gameeps eps, int level) {
        // Builds the tile view from the adapter; levels count from 1, so level 1 is position 0.
        return (Button) eps.grid.getAdapter().getView(level - 1, null, eps.grid);
    }

    /** Plays the device's part: the video at the given address is ready and starts. */
    static MediaPlayer prepared(Game_videoplay play, String file) throws Exception {
        // Waits until the screen has set the video address, then gives Robolectric a 60-second
        // media entry for it and passes a prepared player to the screen's prepared listener.
        waitFor(() -> (Helper.videourl + file).equals(shadowOf(play.vid).getVideoURIString()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Helper.videourl + file), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(Helper.videourl + file);
        player.prepare();
        shadowOf(play.vid).getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** The questions this screen has shown so far. */
    static List<Dialog> questions(Game_videoplay play) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog belongs to this screen when its context wraps the activity, and counts as a
            // question only when it has the first option button.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == play && dialog.findViewById(R.id.btn_opt1) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    static void answer(Game_videoplay play, String option) {
        // Counts first so that a question already shown earlier is not answered a second time.
        int asked = questions(play).size();
        waitFor(() -> questions(play).size() > asked);
        Dialog question = questions(play).get(questions(play).size() - 1);
        for (int id : new int[] {R.id.btn_opt1, R.id.btn_opt2, R.id.btn_opt3}) {
            Button button = question.findViewById(id);
            if (button.getText().toString().equals(option)) {
                button.performClick();
            }
        }
    }

    @Test
    public void levelsPastTheNextOneAreLocked() {
        Gameeps eps = levels();
        assertEquals(3, eps.grid.getAdapter().getCount());
        // A new student may play only the first of the three levels.
        assertTrue(tile(eps, 1).isEnabled());
        assertFalse(tile(eps, 2).isEnabled());
        assertFalse(tile(eps, 3).isEnabled());

        // A row without the student's level shows an error.
        backend.createContext("/fetchepisodes.php", exchange -> {
            byte[] reply = "{\"result\":[{\"maxlevel\":\"3\",\"userlevel\":\"\"}]}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        // Resuming makes the screen fetch the episodes again, now from the replaced handler, and
        // an empty userlevel fails to parse as a number.
        shown.pause().resume();
        waitFor(() -> dialogMessage().startsWith("For input string"));
    }

    @Test
    public void rightAnswerPlaysTheNextLevelAndUnlocksIt() throws Exception {
        Game_videoplay play = next(Game_videoplay.class, tile(levels(), 1));
        MediaPlayer player = prepared(play, "level1.mp4");
        // Playback at 12 seconds brings up the question.
        play.vid.seekTo(12000);
        answer(play, "are");
        // The wrong answer "are" sends playback back to 5 seconds instead of ending the level.
        assertEquals(5000, play.vid.getCurrentPosition());
        play.vid.seekTo(12000);
        // The right answer "is" moves on to level 2, whose file must load next.
        answer(play, "is");
        prepared(play, "level2.mp4");

        // Finishing the video shows a dialog whose quit button returns to the episode list, where
        // level 2 is now open and level 3 still locked.
        shadowOf(play.vid).getOnCompletionListener().onCompletion(player);
        Dialog action = ShadowDialog.getLatestDialog();
        Gameeps eps = next(Gameeps.class, action.findViewById(R.id.btn_quit));
        waitFor(() -> eps.grid.getAdapter() != null);
        assertTrue(tile(eps, 2).isEnabled());
        assertFalse(tile(eps, 3).isEnabled());
    }

    @Test
    public void questionShowsOnceASecondAfterALevelChange() throws Exception {
        Game_videoplay play = next(Game_videoplay.class, tile(levels(), 1));
        prepared(play, "level1.mp4");
        play.vid.seekTo(12000);
        answer(play, "is");
        prepared(play, "level2.mp4");
        int before = questions(play).size();
        play.vid.seekTo(20000);
        // At one question a second, 2.5 seconds allows at most three new ones, which the assertion
        // below checks.
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        // Two timers would ask at least twice a second.
        assertTrue(questions(play).size() - before <= 3);

        // Leaving the screen stops the questions.
        shown.pause().stop().destroy();
        // Counts once the screen is destroyed, then waits 1.5 seconds, during which no new
        // question may appear.
        int left = questions(play).size();
        long later = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(left, questions(play).size());
    }

    @Test
    public void grammarTilePlaysItsLesson() {
        // The backend offers two lessons, the second titled Tenses, and its tile must open a
        // player that loads tenses.mp4.
        GrammarList list = next(GrammarList.class, launch(AcademicsActivity.class).findViewById(R.id.btn_grammar));
        waitFor(() -> list.grid.getAdapter() != null);
        assertEquals(2, list.grid.getAdapter().getCount());
        Button lesson = (Button) list.grid.getAdapter().getView(1, null, list.grid);
        assertEquals("Tenses", lesson.getText().toString());
        Grammar_videoplay play = next(Grammar_videoplay.class, lesson);
        waitFor(() -> (Helper.videourl + "tenses.mp4").equals(shadowOf(play.vid).getVideoURIString()));
    }
}
