/*
 * Handles one button of an UpdateDialog: each press dismisses the dialog, then acts on the index
 * fixed at construction.
 */
package game.stickman;

import android.content.DialogInterface;

// 对话框按钮的监听函数
public final class DialogButtonListener implements DialogInterface.OnClickListener {
	// 对话框的不同按钮
	public final int buttonIndex;
	public final UpdateDialog updateDialog;

	public DialogButtonListener(UpdateDialog dialog,int paramInt)
	{
		this.buttonIndex = paramInt;
		this.updateDialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,int paramInt)
	{
		// Switches on buttonIndex, not paramInt. 0 starts the download, 1 does nothing more, and
		// any other value marks the dialog cancelled.
		switch (this.buttonIndex)
		{
			// 其他按钮: 关闭并标记为已取消
			default:
				paramDialogInterface.dismiss();
				this.updateDialog.cancelled = true;
				break;
			// 立即更新
			case 0:
				paramDialogInterface.dismiss();
				this.updateDialog.startDownload();
				break;
			// 暂时不更新--关闭对话框就行
			case 1:
				paramDialogInterface.dismiss();
				break;

		}
	}
}
