/*
 * Runs the update download. The constructor stores the context in a static field and fixes apkPath
 * inside the app's files folder. startDownload shows a non-cancelable dialog holding a horizontal
 * ProgressBar, then copies the response to apkPath on a background thread. progressBar, progress
 * and apkPath are static, so they are shared with UpdateHandler.
 */
package game.stickman;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads UpdateManager.updateUrl to apkPath with a progress bar. UpdateHandler shows the progress
 * (what 1) and installs the file once it is complete (what 2).
 */
public final class UpdateDialog {
	public static Context context;
	public static ProgressBar progressBar;
	public static int progress;
	public static String apkPath;
	/**
	 * volatile, so the download thread sees a cancel set from another thread on its next loop
	 * check.
	 */
	public volatile boolean cancelled = false;

	public UpdateDialog(Context ctx) {
		context = ctx;
		apkPath = new File(ctx.getFilesDir(), "stickman.apk").getPath();
	}

	public final void startDownload() {
		// Reset here so that a download started after a cancel actually runs.
		this.cancelled = false;
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		new AlertDialog.Builder(context)
				.setTitle("Downloading")
				.setView(progressBar)
				.setNegativeButton("cancel", new DialogButtonListener(this, 2))
				.setCancelable(false)
				.show();
		final UpdateHandler handler = new UpdateHandler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(UpdateManager.updateUrl).openConnection();
					int length = conn.getContentLength();
					int count = 0;
					byte[] buf = new byte[8192];
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apkPath)) {
						for (int n; !cancelled && (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
							count += n;
							// Long arithmetic keeps count * 100 from overflowing int for files
							// above about 21 MB. For a 200000-byte file, 50000 bytes read gives
							// 25. An unknown length (-1) leaves progress at 0.
							progress = length > 0 ? (int) (count * 100L / length) : 0;
							handler.sendEmptyMessage(1);
						}
					}
					// 取消了就不安装
					if (!cancelled) {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
