/*
 * Sets up the game screen and keeps it in step with the activity lifecycle. onCreate measures the
 * screen and starts ad SDK initialization at most once through the shared AdsManager state. It
 * reads the saved sound choice, adds a GameView sized to the screen, wires the menu buttons,
 * starts an update-check thread and loads a banner. The pause, stop and resume handlers toggle
 * GameView's static running flag and the background music together.
 */
package com.dalvozo.stickman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.nl;
import com.google.android.gms.internal.ads.tf;
import com.google.android.gms.internal.ads.ue;

import adsinit.AdapterInitListener;
import adsinit.AdsConfig;
import adsinit.AdsManager;
import adsinit.InitTask;
import adsinit.RequestConfigParcel;

import adslog.AdLogger;

import request.RequestBuilder;

import game.stickman.DialogClickListener;
import game.stickman.GameMessageHandler;
import game.stickman.AdInitCallback;
import game.stickman.MenuClickListener;
import game.stickman.GameView;
import game.stickman.UpdateManager;

import banner.AdDimensions;
import banner.AdRequestData;
import banner.AdViewBase;
import banner.BannerView;
import banner.RequestSettings;

import task.TaskRunnable;

public class MainActivity extends Activity
{
    /**
     * Static, so each onCreate overwrites them with the views of the newest activity instance.
     */
    public static Button soundButton;
    public static TextView bestScoreView, nowScoreView;
    /**
     * Pixel sizes filled in onCreate before GameView is built, since its constructor receives
     * them.
     */
    public int screenWidth;
    public int screenHeight; //声明变量获取手机屏幕宽度和高度
    public SharedPreferences userPrefs = null;
    public UpdateManager updateManager;
    public Thread updateThread;

    public MediaPlayer bgMusic = null;
    /**
     * Starts true, then is overwritten from preferences in onCreate; the lifecycle handlers check
     * it before touching the player.
     */
    public static boolean soundOn = true;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display from dimming while this window is visible during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//把当前屏幕的信息装入DisplayMetrics
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels; //得到屏幕的宽度和高度
        // 主界面布局
        setContentView(R.layout.activity_main);

        // admob 初始化：正在初始化或尚未初始化时登记回调，首次调用时执行初始化
        AdInitCallback initCallback = new AdInitCallback();
        // Under stateLock there are three cases. If init is already running, only the callback is
        // registered. If it has not started, the manager is marked initializing and the work is
        // flagged to run after the lock is released. If it is done, only the status is read.
        // Setting initializing inside the lock makes a concurrent caller just add its listener
        // instead of starting a second init.
        AdsManager adsManager = AdsManager.getInstance();
        boolean startInit = false;
        synchronized (adsManager.stateLock) {
            if (adsManager.initializing) {
                adsManager.listeners.add(initCallback);
            } else if (!adsManager.initialized) {
                adsManager.initializing = true;
                adsManager.listeners.add(initCallback);
                startInit = true;
            } else {
                adsManager.getStatus();
            }
        }
        if (startInit) {
            synchronized (adsManager.managerLock) {
                try {
                    adsManager.ensureManager(this);
                    adsManager.settingManager.setInitListener(new AdapterInitListener(adsManager));
                    adsManager.settingManager.setAdapterFactory(new nl());
                    RequestSettings settings = adsManager.requestSettings;
                    // The configuration parcel is sent only when at least one tag is not -1; for
                    // example, childDirectedTag -1 with underAgeTag 1 still sends it.
                    if (settings.childDirectedTag != -1 || settings.underAgeTag != -1) {
                        try {
                            adsManager.settingManager.setRequestConfiguration(new RequestConfigParcel(settings));
                        } catch (RemoteException e) {
                            AdLogger.error("Unable to set request configuration parcel.", e);
                        }
                    }
                } catch (RemoteException e) {
                    AdLogger.warn("MobileAdsSettingManager initialization failed", e);
                }
                ue.a(this);
                // Each background branch needs its own flag plus ue.p9, and runs InitTask variant
                // 0 or 1 on a different executor. When neither pair holds, initialization runs
                // synchronously on this thread.
                if ((Boolean) tf.a.k() && (Boolean) AdsConfig.instance.flags.get(ue.p9)) {
                    AdLogger.debug("Initializing on bg thread");
                    fs.a.execute(new InitTask(adsManager, this, 0));
                } else if ((Boolean) tf.b.k() && (Boolean) AdsConfig.instance.flags.get(ue.p9)) {
                    fs.b.execute(new InitTask(adsManager, this, 1));
                } else {
                    AdLogger.debug("Initializing on calling thread");
                    adsManager.initializeNow(this);
                }
            }
        }

        // This private preferences file holds the "isOpenSound" choice read below.
        userPrefs = getSharedPreferences("user_data_huochairen",MODE_PRIVATE);

        // 控件等初始化
        soundButton = (Button) findViewById(R.id.id_sound);
        bestScoreView = (TextView) findViewById(R.id.id_score_best);
        nowScoreView = (TextView) findViewById(R.id.id_score_now);
        // Built only after the screen measurement above, because it takes those sizes.
        GameView gameView = new GameView(this, screenWidth, screenHeight);
        ((LinearLayout) findViewById(R.id.id_main_middle)).addView(gameView);

        // 音乐
        bgMusic = MediaPlayer.create(this, R.raw.castle);
        bgMusic.setLooping(true);
        // A missing key reads as true, so music plays on first launch.
        MainActivity.soundOn = userPrefs.getBoolean("isOpenSound",true);
        if (MainActivity.soundOn) {
            soundButton.setBackgroundResource(R.drawable.sound_on);
            bgMusic.start();
        } else {
            soundButton.setBackgroundResource(R.drawable.sound_off);
        }

        // One listener class serves all four menu buttons, and the int (0 to 3) selects the
        // action.
        soundButton.setOnClickListener(new MenuClickListener(this, 0));
        ((Button) findViewById(R.id.id_share)).setOnClickListener(new MenuClickListener(this, 1));
        ((Button) findViewById(R.id.id_help)).setOnClickListener(new MenuClickListener(this, 2));
        ((Button) findViewById(R.id.id_quit)).setOnClickListener(new MenuClickListener(this, 3));

        //实例化更新线程
        updateManager = new UpdateManager(this);
        GameMessageHandler messageHandler = new GameMessageHandler(this, 0);
        Runnable updateCheck = new TaskRunnable(11, this, messageHandler);
        // The thread is created and started here; it runs the update check once.
        if (updateThread == null) {
            updateThread = new Thread(updateCheck);
            updateThread.start();
        }

        //admob
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.admob_banner_1);
        // Size and unit id are set before the view is added to the layout and the request is
        // loaded.
        AdViewBase adView = new BannerView(this);
        adView.setAdSize(AdDimensions.STANDARD_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adLayout.addView(adView);
        RequestBuilder request = new RequestBuilder(8);
        adView.load(new AdRequestData(request));
    }

    /**
     * Opened from the Back key; "Not" maps to listener variant 0 and "Yes" to variant 1.
     */
    public final void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Do you want to exit the game?")
                .setNeutralButton("Not", new DialogClickListener(this, 0))
                .setPositiveButton("Yes", new DialogClickListener(this, 1))
                .show();
    }

    @Override
    public final void onDestroy() {
        // running is a static flag shared with GameView. It is cleared on pause, stop and
        // destroy, and set again only in onResume.
        GameView.running = false;
        // After release the player cannot be used, so this runs after the running flag is cleared.
        bgMusic.release();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity is not finished by default and the dialog
        // decides instead; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPause() {
        GameView.running = false;
        // When sound is off the player was never started, so it is left alone.
        if (soundOn) bgMusic.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        GameView.running = true;
        // A player paused in onPause or onStop resumes from where it stopped.
        if (soundOn) bgMusic.start();
    }

    @Override
    public final void onStop() {
        // Repeats the onPause steps, so music and game stay halted whichever of the two callbacks
        // runs.
        GameView.running = false;
        if (soundOn) bgMusic.pause();
        super.onStop();
    }
}
