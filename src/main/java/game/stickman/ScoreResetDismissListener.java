/*
 * On dialog dismiss, type 0 does nothing. Any other type resets the game's current score and stack
 * count to zero, stores score_now and updates the on-screen score.
 */
package game.stickman;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalvozo.stickman.MainActivity;

public final class ScoreResetDismissListener implements DialogInterface.OnDismissListener {
	public final int type;
	public final KeyEvent.Callback gameView;

	@Override // android.content.DialogInterface.OnDismissListener
	public final void onDismiss(DialogInterface dialog) {
		switch(this.type) {
		case 0:
			return;
		default:
			// The cast throws ClassCastException if gameView is not a GameView.
			GameView gv = (GameView) this.gameView;
			gv.currentScore = 0;
			gv.prefs.edit().putInt("score_now", gv.currentScore).commit();
			MainActivity.nowScoreView.setText("" + gv.currentScore);
			gv.stackCount = 0;
			return;
		}
	}

	/**
	 * gview must be a GameView unless type is 0.
	 */
	public ScoreResetDismissListener(KeyEvent.Callback gview, int type) {
		this.type = type;
		this.gameView = gview;
	}
}
