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

/** Jobs 1 to 6: the start, the menu and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data_huochairen", 0);
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static int icon(MainActivity activity) {
        return shadowOf(MainActivity.soundButton.getBackground()).getCreatedFromResId();
    }

    private static GameView gameView(MainActivity activity) {
        return (GameView) ((LinearLayout) activity.findViewById(R.id.id_main_middle)).getChildAt(0);
    }

    private static boolean clickSoundPlayed(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(gameView(activity).soundPool).wasResourcePlayed(R.raw.soundclickcommonbutton);
    }

    @Test
    public void startShowsScoresGameBannerMusicAndStartsTheUpdateCheck() {
        prefs().edit().putInt("score_best", 7).commit();
        MainActivity activity = launch();
        assertEquals("7", ((TextView) activity.findViewById(R.id.id_score_best)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.id_score_now)).getText().toString());
        assertTrue(((LinearLayout) activity.findViewById(R.id.id_main_middle)).getChildAt(0) instanceof GameView);
        AdViewBase banner = (AdViewBase) ((LinearLayout) activity.findViewById(R.id.admob_banner_1)).getChildAt(0);
        assertSame(AdDimensions.STANDARD_BANNER, banner.adSize);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.adUnitId);
        assertTrue(banner.lastRequest != null);
        assertTrue(activity.bgMusic.isLooping());
        assertTrue(activity.bgMusic.isPlaying());
        assertEquals(R.drawable.sound_on, icon(activity));
        assertNotEquals(Thread.State.NEW, activity.gameThread.getState());
        assertTrue(AdsManager.getInstance().initialized);
        // A second launch finds the ads initialised and registers nothing more.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, AdsManager.getInstance().listeners.size());
        second.pause().stop().destroy();
    }
}
