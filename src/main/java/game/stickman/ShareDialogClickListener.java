/*
 * Handles a dialog's buttons: type 0 opens a plain-text share chooser, and any other type only
 * closes the dialog. Both branches dismiss the dialog and post message 5 to GameView.soundHandler.
 */
package game.stickman;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public final class ShareDialogClickListener implements View.OnClickListener {
		public final int type;
		public final GameView gv;
		public final Dialog dialog;
		
		@Override // android.view.View.OnClickListener
		public final void onClick(View v) {
			switch(this.type) {
			case 0:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Play the game if your IQ is more than 130");
				intent.putExtra(Intent.EXTRA_TEXT, "This game is too difficult. Only people with IQs over 130 can play to level 30. Come and challenge it! https://play.google.com/store/apps/details?id=com.dalvozo.stickman");
				// The chooser starts from appContext, the context GameView was built with.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GameView.appContext.startActivity(Intent.createChooser(intent, "Share this game to"));
				// The dialog is dismissed only after the chooser has been started.
				this.dialog.dismiss();
				GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();	
				return;
			default:
				this.dialog.dismiss();
				GameView.soundHandler.obtainMessage(5, "sound").sendToTarget();
				return;
			}
		}
		
		/**
		 * type 0 selects the share action; the dialog passed here is the one both branches
		 * dismiss.
		 */
		public ShareDialogClickListener(GameView gview, Dialog dialog, int type) {
			this.type = type;
			this.gv = gview;
			this.dialog = dialog;
		}
	}
