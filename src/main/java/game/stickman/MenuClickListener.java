/*
 * Handles the main menu buttons, picked by whichMenu: 0 toggles sound, 1 opens a plain-text share
 * chooser, 2 shows the help dialog, and any other value shows the exit dialog. Every branch then
 * posts message 5 to GameView.soundHandler, so a GameView must have been built first.
 */
package game.stickman;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalvozo.stickman.MainActivity;
import com.dalvozo.stickman.R;

import ui.HelpDismissClickListener;

public final class MenuClickListener implements View.OnClickListener {
	public final int whichMenu;
	public final MainActivity activity;

	public MenuClickListener(MainActivity activity, int whichMenu) {
		this.whichMenu = whichMenu;
		this.activity = activity;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View v) {
		switch (this.whichMenu) {
		case 0:
			// Reads the stored isOpenSound flag (default true) rather than the soundOn field, then
			// flips it. It sets the button image, pauses or starts bgMusic, and commits the new
			// value so the next click reads it.
			MainActivity.soundOn = this.activity.userPrefs.getBoolean("isOpenSound", true);
			if (MainActivity.soundOn) {
				MainActivity.soundOn = false;
				MainActivity.soundButton.setBackgroundResource(R.drawable.sound_off);
				this.activity.bgMusic.pause();
			} else {
				MainActivity.soundOn = true;
				MainActivity.soundButton.setBackgroundResource(R.drawable.sound_on);
				this.activity.bgMusic.start();
			}
			this.activity.userPrefs.edit().putBoolean("isOpenSound", MainActivity.soundOn).commit();
			GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();
			return;
		case 1:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Play the game if your IQ is more than 130");
			intent.putExtra(Intent.EXTRA_TEXT, "This game is too difficult. Only people with IQs over 130 can play to level 30. Come and challenge it! https://play.google.com/store/apps/details?id=com.dalvozo.stickman");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(Intent.createChooser(intent, "Share this game to"));
			GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();
			return;
		case 2:
			Dialog dialog = new Dialog(this.activity, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_help);
			// Type 0 makes the dismiss listener do nothing, so closing help leaves the score as it
			// is.
			dialog.setOnDismissListener(new ScoreResetDismissListener(this.activity, 0));
			dialog.show();
			((Button) dialog.findViewById(R.id.dialog_button_iKnow)).setOnClickListener(new HelpDismissClickListener(this.activity, dialog));
			GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();
			return;
		default:
			this.activity.showExitDialog();
			GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();
			return;
		}
	}
}
