/*
 * Holds the dialog to close. The click sound is not played here: it is posted to
 * GameView.soundHandler as message 5 with obj "sound", so it plays once that handler's looper
 * runs.
 */
package ui;

import android.app.Dialog;
import android.view.View;

import com.dalvozo.stickman.MainActivity;

import game.stickman.GameView;

/**
 * The help dialog's "I know" button: closes the dialog and posts the click sound.
 */
public final class HelpDismissClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final Dialog dialog;

	public HelpDismissClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
		this.dialog.dismiss();
		GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();
	}
}
