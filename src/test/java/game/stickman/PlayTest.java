/*
 * Robolectric tests that play rounds by sending touch events straight to MainActivity's GameView.
 * The game loop runs on its own thread, so each test pins the platform layout with knownLayout and
 * then polls GameView fields with waitFor. While polling, waitFor idles the main looper, where
 * score text and dialogs are updated. host.ShadowCanvasSurfaceView exposes the last drawn frame
 * and can withdraw the surface. tearDown pauses, then waits for the game thread to end before
 * destroying the activity.
 */
package game.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvozo.stickman.MainActivity;
import com.dalvozo.stickman.MainActivityTest;
import com.dalvozo.stickman.R;

import host.ShadowCanvasSurfaceView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A round played with the finger, and the game-over dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private ActivityController<MainActivity> controller;
    private GameView view;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = (GameView) ((LinearLayout) controller.get().findViewById(R.id.id_main_middle)).getChildAt(0);
    }

    @After
    public void tearDown() throws InterruptedException {
        controller.pause();
        if (view.gameThread != null) view.gameThread.join();
        controller.stop().destroy();
    }

    // The start's right edge at 100 and the target from endX to endWidth: poles of endX - 100 to
    // endWidth - 100 land.
    private void knownLayout(int endX, int endWidth) {
        // Both the current and prev fields are set, so whichever set a step reads sees the same
        // layout.
        view.platformStartX = view.prevStartX = 0;
        view.platformStartWidth = view.prevStartWidth = 100;
        view.platformEndX = view.prevEndX = endX;
        view.platformEndWidth = view.prevEndWidth = endWidth;
    }

    private void touch(int action) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    // Polls with a timeout, running the main looper's messages in between.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second cap keeps a stuck loop from hanging the run. Each pass sleeps 5 ms so the
        // game thread can advance, then idles the main looper so the UI work it posted gets done.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private Dialog playShortPole() throws InterruptedException {
        // With knownLayout(400, 450) a landing pole runs from 300 to 350, so releasing as soon as
        // jumpOffset leaves 0 falls short.
        knownLayout(400, 450);
        touch(MotionEvent.ACTION_DOWN);
        waitFor(() -> view.jumpOffset > 0);
        touch(MotionEvent.ACTION_UP);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPoleThatReachesTheTargetScoresAndScrollsToANewTarget() throws InterruptedException {
        knownLayout(150, 350);
        touch(MotionEvent.ACTION_DOWN);
        // knownLayout(150, 350) lands poles of 50 to 250, so waiting for 80 releases inside that
        // range.
        waitFor(() -> view.jumpOffset >= 80);
        touch(MotionEvent.ACTION_UP);
        waitFor(() -> text(MainActivity.nowScoreView).equals("1"));
        assertEquals("1", text(MainActivity.bestScoreView));
        // The point is also saved: score_now and score_best are both 1 after it.
        assertEquals(1, MainActivityTest.prefs().getInt("score_now", 0));
        assertEquals(1, MainActivityTest.prefs().getInt("score_best", 0));
        assertNotNull(((ShadowCanvasSurfaceView) Shadow.extract(view)).lastFrame);
        // canJump comes back once the scroll is over. The hero is then at homeX, and the new
        // target lies past the start platform.
        waitFor(() -> view.canJump);
        assertFalse(view.dropping);
        assertEquals(view.homeX, view.currentX);
        assertTrue(view.platformEndX > view.platformStartWidth);
        // With the surface gone the loop skips its frames and lives on.
        ((ShadowCanvasSurfaceView) Shadow.extract(view)).surfaceGone = true;
        // 200 ms covers many loop passes, enough to show that frames without a surface are skipped
        // rather than ending the thread.
        Thread.sleep(200);
        assertTrue(view.gameThread.isAlive());
    }

    @Test
    public void aShortPoleEndsTheGameAndTheDialogSharesOrClosesAndResetsTheScore() throws InterruptedException {
        // The dialog reports stackCount as both the current and the best score, since preferences
        // start empty in each test.
        view.stackCount = 3;
        Dialog over = playShortPole();
        assertEquals("3", text(over.findViewById(R.id.text_score_now)));
        assertEquals("3", text(over.findViewById(R.id.text_score_best)));
        assertTrue(text(over.findViewById(R.id.text_score_info)).startsWith("Unsatisfactory results!"));
        // Share starts the same chooser as the main screen, closes the dialog, and resets both the
        // shown and the stored current score to 0.
        over.findViewById(R.id.dialog_button_share).performClick();
        MainActivityTest.assertShareChooser(shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(over.isShowing());
        assertEquals("0", text(MainActivity.nowScoreView));
        assertEquals(0, MainActivityTest.prefs().getInt("score_now", -1));

        view.stackCount = 2;
        over = playShortPole();
        assertEquals("2", text(over.findViewById(R.id.text_score_now)));
        // OK closes the dialog and also resets currentScore.
        over.findViewById(R.id.dialog_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(over.isShowing());
        assertEquals("0", text(MainActivity.nowScoreView));
        assertEquals(0, view.currentScore);
    }

    @Test
    public void theRatingLineFollowsTheScoreBand() {
        // Each score is expected to pick the line at the same index; 5 and 6 fall on either side
        // of a band edge.
        int[] scores = {0, 5, 6, 11, 21, 31, 51};
        String[] lines = {"Little mistakes", "Unsatisfactory", "General", "Good!", "Very good!", "Very very good!",
                "Particularly good"};
        for (int i = 0; i < scores.length; i++) {
            view.currentScore = scores[i];
            // Message 3 on soundHandler shows the game-over dialog for the current currentScore
            // without playing a round.
            GameView.soundHandler.obtainMessage(3).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog over = ShadowDialog.getLatestDialog();
            assertTrue(scores[i] + "", text(over.findViewById(R.id.text_score_info)).startsWith(lines[i]));
            // Dismissed so the next pass reads the dialog it opens itself.
            over.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
