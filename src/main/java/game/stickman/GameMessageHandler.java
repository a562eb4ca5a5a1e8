/*
 * Routes each message to one of three targets, chosen by the kind code fixed at construction. Kind
 * 0 carries update-check JSON for the main activity, and kind 1 carries score, sound and game-over
 * events for the game view. Kind 2, or any other value, carries buffer-queueing requests whose
 * errors are collected rather than thrown. The codec handler is given its looper explicitly, while
 * the other two bind to the thread that builds them, so their work runs on that thread.
 */
package game.stickman;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dalvozo.stickman.MainActivity;
import com.dalvozo.stickman.R;
import com.google.android.gms.internal.ads.ql1;
import com.google.android.gms.internal.ads.rl1;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class GameMessageHandler extends Handler {
    /**
     * Receiver of every message; its runtime type must match kind, because handleMessage casts it
     * without a check.
     */
    public final Object target;
    public final int kind;

    /**
     * Compares the installed version code with the one in the JSON string in msg.obj and shows an
     * update prompt when the payload's is newer; an empty string does nothing.
     */
    private void handleMessageMainActivity(MainActivity activity, Message msg) {
        UpdateManager updateManager = activity.updateManager;
        String json = (String) msg.obj;
        if (json.length() == 0) {
            return;
        }
        Context context = UpdateManager.context;
        // Installed version code; stays 0 when it cannot be read
        int currentVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode > 0) {
                currentVersion = versionCode;
            }
        } catch (Exception ignored) {
        }
        try {
            JSONObject update = new JSONObject(json);
            int latestVersion = update.getInt("versionCode");
            // A missing versionName key throws here, so the whole payload is dropped.
            update.getString("versionName");
            String url = update.getString("url");
            int force = update.getInt("force");
            // An empty url leaves the previously stored UpdateManager.updateUrl in place.
            if (url.length() != 0) {
                UpdateManager.updateUrl = url;
            }
            // Example: installed 12, payload 13 and force 1 give the forced prompt; if the
            // installed code could not be read it stays 0, so any positive payload code prompts.
            if (latestVersion > currentVersion) {
                if (force > 0) {
                    updateManager.promptForcedUpdate();
                } else {
                    updateManager.promptUpdate();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * what 0 queues a plain input buffer, 1 a secure one, 2 calls enqueuer.e.h(), and any other
     * code records an IllegalStateException naming that code; queueing exceptions are stored in
     * enqueuer.d rather than propagated.
     */
    private void handleMessageRlCodec(rl1 enqueuer, Message msg) {
        int what = msg.what;
        ql1 params = null;
        if (what != 0) {
            if (what != 1) {
                if (what != 2) {
                    AtomicReference pendingError = enqueuer.d;
                    IllegalStateException error = new IllegalStateException(String.valueOf(msg.what));
                    // Keep only the first error; retry while the slot is still empty
                    while (!pendingError.compareAndSet(null, error) && pendingError.get() == null) {
                    }
                    return;
                } else {
                    enqueuer.e.h();
                    return;
                }
            }
            params = (ql1) msg.obj;
            int index = params.a;
            MediaCodec.CryptoInfo cryptoInfo = params.c;
            long presentationTimeUs = params.d;
            int flags = params.e;
            try {
                Object lock = rl1.h;
                // Secure queueing is serialised on the shared static lock rl1.h; the plain path
                // under what 0 takes no lock.
                synchronized (lock) {
                    enqueuer.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                }
            } catch (RuntimeException e) {
                AtomicReference pendingError = enqueuer.d;
                while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                }
            }
        } else {
            params = (ql1) msg.obj;
            int index = params.a;
            int size = params.b;
            long presentationTimeUs = params.d;
            int flags = params.e;
            try {
                enqueuer.a.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
            } catch (RuntimeException e) {
                AtomicReference pendingError = enqueuer.d;
                while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                }
            }
        }
        // Return the parameters object to the shared pool
        if (params != null) {
            // Only what 0 and 1 reach here with params set, and the object is returned even when
            // queueing failed.
            ArrayDeque pool = rl1.g;
            synchronized (pool) {
                pool.add(params);
            }
        }
    }

    /**
     * Code 1 saves and shows a new best score, 2 saves and shows the current score, 3 saves the
     * final score and opens the game-over dialog, and 5 plays a sound; other codes do nothing, and
     * every sound needs MainActivity.soundOn.
     */
    private void handleMessageGameView(GameView gameView, Message message) {
        switch (message.what) {
            case 1:
                // commit() writes the preference synchronously on this handler's thread.
                gameView.prefs.edit().putInt("score_best", gameView.bestScore).commit();
                MainActivity.bestScoreView.setText("" + gameView.bestScore);
                if (!MainActivity.soundOn) {
                    break;
                } else {
                    gameView.playSound(4);
                }
                break;
            case 2:
                gameView.prefs.edit().putInt("score_now", gameView.currentScore).commit();
                MainActivity.nowScoreView.setText("" + gameView.currentScore);
                if (MainActivity.soundOn) {
                    gameView.playSound(1);
                }
                // The extra sound plays when platformEndWidth - platformEndX is 30 or less;
                // otherwise only when the 0..99 roll is 5 or below, about 6 times in 100.
                if (gameView.platformEndWidth - gameView.platformEndX > 30 && ((int) (Math.random() * 100.0d)) > 5) {
                    return;
                }
                // Sound id 6 to 10: a 0..4 roll plus 6.
                int random = ((int) (Math.random() * 5.0d)) + 6;
                if (!MainActivity.soundOn) {
                    return;
                }
                gameView.playSound(random);
                return;
            case 3:
                gameView.prefs.edit().putInt("score_now", gameView.currentScore).commit();
                MainActivity.nowScoreView.setText("" + gameView.currentScore);
                Dialog dialog = new Dialog(GameView.appContext, R.style.MyDialog);
                dialog.setContentView(R.layout.dialog_gameover);
                dialog.setOnDismissListener(new ScoreResetDismissListener(gameView, 1));
                dialog.show();
                ((TextView) dialog.findViewById(R.id.text_score_now)).setText("" + gameView.currentScore);
                ((TextView) dialog.findViewById(R.id.text_score_best)).setText("" + gameView.bestScore);
                int score = gameView.currentScore;
                // Tiers 0, 1-5, 6-10, 11-20, 21-30, 31-50 and over 50 each pick their own line;
                // e.g. a score of 25 gives "Very good!" followed by the fixed encouragement text.
                String scoreInfo = (score == 0 ? "Little mistakes, don't be discouraged. \n" : (score <= 0 || score > 5) ? (score <= 5 || score > 10) ? (score <= 10 || score > 20) ? (score <= 20 || score > 30) ? (score <= 30 || score > 50) ? score > 50 ? "Particularly good results! \n" : "Have done quite well! \n" : "Very very good! \n" : "Very good! \n" : "Good! \n" : "General results! Need to be improved. \n" : "Unsatisfactory results! \n").concat("Keep trying to challenge higher scores! \nWe believe that you will be able to challenge 100 levels!");
                ((TextView) dialog.findViewById(R.id.text_score_info)).setText(scoreInfo);
                ((Button) dialog.findViewById(R.id.dialog_button_share)).setOnClickListener(new ShareDialogClickListener(gameView, dialog, 0));
                ((Button) dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new ShareDialogClickListener(gameView, dialog, 1));
                // Resets the draw position to home, re-enables jumping and regenerates platforms
                // from the current score while the dialog is showing.
                DrawPosition.drawX = gameView.homeX;
                gameView.canJump = true;
                gameView.generatePlatforms(gameView.currentScore, gameView.platformStartX, gameView.platformStartWidth);
                if (MainActivity.soundOn) {
                    gameView.playSound(2);
                    break;
                }
                break;
            case 5:
                if (!MainActivity.soundOn) {
                    return;
                }
                gameView.playSound(5);
        }
    }

    /**
     * Codec handler bound to the given looper, with kind fixed at 2.
     */
    public GameMessageHandler(rl1 enqueuer, Looper looper) {
        super(looper);
        this.kind = 2;
        this.target = enqueuer;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's looper and fails if that
     * thread has none; kind 0 expects a MainActivity and 1 a GameView.
     */
    public GameMessageHandler(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                handleMessageMainActivity((MainActivity) this.target, message);
                return;
            case 1:
                handleMessageGameView((GameView) this.target, message);
                return;
            // Any kind other than 0 or 1 takes the codec path.
            default:
                handleMessageRlCodec((rl1) this.target, message);
                return;
        }
    }
}
