/*
 * Runs on a worker thread and reports to GameMessageHandler by message. Any kind other than 11
 * does nothing.
 */
package task;

import com.dalvozo.stickman.MainActivity;
import com.dalvozo.stickman.R;

import game.stickman.GameMessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Background work started from MainActivity. Kind 11 reads the update reply at update_url and hands
 * it to the handler; a failed read hands on an empty string, which the handler ignores.
 */
public final class TaskRunnable implements Runnable {
	public final int kind;
	public final MainActivity activity;
	public final GameMessageHandler handler;

	public TaskRunnable(int kind, MainActivity activity, GameMessageHandler handler) {
		this.kind = kind;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (this.kind == 11) {
			String reply = "";
			try (InputStream in = new URL(this.activity.getString(R.string.update_url)).openStream()) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					text.write(buf, 0, n);
				}
				// reply is assigned only after the whole body is read, so a failure midway still
				// sends an empty string rather than a partial reply.
				reply = text.toString("UTF-8");
			} catch (Exception ignored) {
				// No reply: the handler ignores the empty string.
			}
			// Sent as what 0 with the text as obj, so handling happens on the handler's looper
			// thread, not on this one.
			this.handler.obtainMessage(0, reply).sendToTarget();
		}
	}
}
