/*
 * Shows the update prompt. Both variants share one builder whose positive button hands the shared
 * UpdateDialog action code 0, and the optional variant adds a negative button with code 1.
 * updateUrl must be set before the download starts, because UpdateDialog reads it then.
 */
package game.stickman;

import android.app.AlertDialog;
import android.content.Context;

import com.dalvozo.stickman.MainActivity;

/**
 * Offers the update that the check found. updateUrl is the file that "update now" downloads.
 */
public final class UpdateManager {
	public static Context context;
	public static String updateUrl;
	public final UpdateDialog updateDialog;

	public UpdateManager(MainActivity activity) {
		context = activity;
		this.updateDialog = new UpdateDialog(activity);
	}

	private AlertDialog.Builder updatePrompt() {
		return new AlertDialog.Builder(context)
				.setTitle("A new version is available")
				.setPositiveButton("update now", new DialogButtonListener(this.updateDialog, 0));
	}

	// 可选更新: 可以稍后再更新
	public final void promptUpdate() {
		updatePrompt().setNegativeButton("later", new DialogButtonListener(this.updateDialog, 1)).show();
	}

	// 强制更新: 没有"later",也不能取消
	public final void promptForcedUpdate() {
		updatePrompt().setCancelable(false).show();
	}
}
