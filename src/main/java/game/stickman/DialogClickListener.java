/*
 * Handles a dialog button click by the action code fixed at construction: action 0 only dismisses
 * the dialog, and any other value ends the game and closes the activity.
 */
package game.stickman;

import android.content.DialogInterface;

import com.dalvozo.stickman.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public DialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                // Clears the static GameView.running flag before the activity is finished.
                GameView.running = false;
                activity.finish();
                break;
        }
    }
}
