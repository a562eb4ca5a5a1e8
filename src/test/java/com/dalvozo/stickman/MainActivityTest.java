/*
 * Robolectric tests that launch MainActivity through an ActivityController and check the start
 * screen, the sound toggle, share, help, the exit prompt and the lifecycle. Preferences are
 * written before launch to steer what the activity reads at start. UI state is read back through
 * static views such as MainActivity.soundButton and through the GameView inside id_main_middle.
 * Posted messages run only when a test idles the main looper. tearDown destroys whatever launch
 * left alive.
 */
package com.dalvozo.stickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import adsinit.AdsManager;
import banner.AdDimensions;
import banner.AdViewBase;
import game.stickman.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start, the menu and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    /**
     * Mode 0 is private. Tests read back here the values the game saves, and PlayTest uses the
     * same file.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data_huochairen", 0);
    }

    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for a data source before it can prepare. This
        // provider gives every source a default, so bgMusic can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        // controller is null when no launch happened or when a test already destroyed the activity
        // itself.
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static int icon(MainActivity activity) {
        // Reads the resource id the background drawable was created from, which tells sound_on
        // from sound_off.
        return shadowOf(MainActivity.soundButton.getBackground()).getCreatedFromResId();
    }

    private static GameView gameView(MainActivity activity) {
        return (GameView) ((LinearLayout) activity.findViewById(R.id.id_main_middle)).getChildAt(0);
    }

    private static boolean clickSoundPlayed(MainActivity activity) {
        // The sound request is a posted message, so the main looper must run before soundPool
        // records the play.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(gameView(activity).soundPool).wasResourcePlayed(R.raw.soundclickcommonbutton);
    }

    @Test
    public void startShowsScoresGameBannerMusicAndStartsTheUpdateCheck() {
        // commit writes synchronously, so the value is in place before launch reads it.
        prefs().edit().putInt("score_best", 7).commit();
        MainActivity activity = launch();
        assertEquals("7", ((TextView) activity.findViewById(R.id.id_score_best)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.id_score_now)).getText().toString());
        assertTrue(((LinearLayout) activity.findViewById(R.id.id_main_middle)).getChildAt(0) instanceof GameView);
        AdViewBase banner = (AdViewBase) ((LinearLayout) activity.findViewById(R.id.admob_banner_1)).getChildAt(0);
        assertSame(AdDimensions.STANDARD_BANNER, banner.adSize);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.adUnitId);
        // A non-null lastRequest shows that a banner load was requested at start.
        assertTrue(banner.lastRequest != null);
        assertTrue(activity.bgMusic.isLooping());
        assertTrue(activity.bgMusic.isPlaying());
        assertEquals(R.drawable.sound_on, icon(activity));
        // Any state other than NEW shows the update check was started, whether or not it has
        // finished.
        assertNotEquals(Thread.State.NEW, activity.updateThread.getState());
        assertTrue(AdsManager.getInstance().initialized);
        // A second launch finds the ads initialised and registers nothing more.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, AdsManager.getInstance().listeners.size());
        second.pause().stop().destroy();
    }

    @Test
    public void storedSoundOffShowsTheOffIconAndKeepsTheMusicSilent() {
        prefs().edit().putBoolean("isOpenSound", false).commit();
        MainActivity activity = launch();
        // The flag is read at launch: false picks the off icon and leaves bgMusic not playing.
        assertEquals(R.drawable.sound_off, icon(activity));
        assertFalse(activity.bgMusic.isPlaying());
    }

    @Test
    public void soundButtonFlipsTheStoredFlagIconAndMusic() {
        MainActivity activity = launch();
        // Each click flips the stored isOpenSound flag, and the icon and music follow it; two
        // clicks return to the start state.
        MainActivity.soundButton.performClick();
        assertFalse(prefs().getBoolean("isOpenSound", true));
        assertEquals(R.drawable.sound_off, icon(activity));
        assertFalse(activity.bgMusic.isPlaying());
        MainActivity.soundButton.performClick();
        assertTrue(prefs().getBoolean("isOpenSound", false));
        assertEquals(R.drawable.sound_on, icon(activity));
        assertTrue(activity.bgMusic.isPlaying());
        assertTrue(clickSoundPlayed(activity));
    }

    @Test
    public void shareStartsTheChooserWithSubjectAndText() {
        MainActivity activity = launch();
        activity.findViewById(R.id.id_share).performClick();
        assertShareChooser(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Public and static so that PlayTest can check the game-over dialog's share button against the
     * same chooser.
     */
    public static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this game to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Play the game if your IQ is more than 130", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("This game is too difficult."));
    }

    @Test
    public void helpShowsItsDialogAndIKnowClosesItWithAClick() {
        MainActivity activity = launch();
        activity.findViewById(R.id.id_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.dialog_button_iKnow).performClick();
        assertFalse(help.isShowing());
        assertTrue(clickSoundPlayed(activity));
    }

    @Test
    public void quitAndBackAskBeforeExiting() {
        MainActivity activity = launch();
        activity.findViewById(R.id.id_quit).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the game?", shadowOf(exit).getTitle().toString());
        // The neutral button closes the prompt and leaves the activity running.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        // A full down/up pair of BACK opens the same prompt instead of finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        // Confirming clears the game loop flag before the activity finishes.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GameView.running);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleStopsAndRestartsTheGameAndMusic() {
        MainActivity activity = launch();
        assertTrue(GameView.running);
        // Pausing clears the static GameView.running flag and pauses the music; resuming restores
        // both.
        controller.pause();
        assertFalse(GameView.running);
        assertFalse(activity.bgMusic.isPlaying());
        controller.resume();
        assertTrue(GameView.running);
        assertTrue(activity.bgMusic.isPlaying());
        // Destroying releases bgMusic, which leaves the shadow player in the END state.
        controller.pause().stop().destroy();
        // Cleared so that tearDown does not drive the destroyed controller again.
        controller = null;
        assertFalse(GameView.running);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.bgMusic).getState());
    }
}
