/*
 * Handles download progress and install messages, reading UpdateDialog's static fields. Only type
 * 0, set by the no-argument constructor, acts on messages: what 1 copies UpdateDialog.progress
 * into the progress bar, and what 2 opens the downloaded APK for install. Other types pass the
 * message to Handler's own handleMessage.
 */
package game.stickman;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvozo.stickman.FileProviderXingXing;

import provider.FileRootConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

// 更新的处理员
public class UpdateHandler extends Handler {
	public final int type;

	public UpdateHandler() {
		super();
		this.type = 0;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (this.type) {
			case 0:
				// Only what 1 and what 2 are handled; other codes are ignored.
				switch (msg.what) {
					// 设置进度条
					case 1:
						UpdateDialog.progressBar.setProgress(UpdateDialog.progress);
						break;
					// 完成,执行安装,调用系统执行apk文件安装
					case 2:
						// If the file at apkPath is missing, message 2 does nothing.
						File localFile = new File(UpdateDialog.apkPath);
						// 如果apk文件存在的话
						if (localFile.exists())
						{
							Intent localIntent = new Intent(Intent.ACTION_VIEW);
							Uri uri;
							// Below Android 7.0 a file uri is used. From 7.0 on, a content uri is
							// built from rootConfig's roots, and the read-permission flag lets the
							// installer open it.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								// 普通的安装方式
								uri = Uri.fromFile(localFile);
							} else {
								// android 7.0及以上通过 FileProvider 的 content uri 安装
								FileRootConfig rootConfig = FileProviderXingXing.getRootConfig(UpdateDialog.context, "com.dalvozo.stickman.fileproviderxingxing");
								String canonicalPath;
								try {
									canonicalPath = localFile.getCanonicalPath();
								} catch (IOException e) {
									throw new IllegalArgumentException("Failed to resolve canonical path for " + localFile);
								}
								// 找出包含该文件的最长根目录
								Map.Entry bestRoot = null;
								for (Object item : rootConfig.roots.entrySet()) {
									Map.Entry root = (Map.Entry) item;
									String rootPath = ((File) root.getValue()).getPath();
									if (canonicalPath.startsWith(rootPath) && (bestRoot == null
											|| rootPath.length() > ((File) bestRoot.getValue()).getPath().length())) {
										bestRoot = root;
									}
								}
								if (bestRoot == null) {
									throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
								}
								String rootPath = ((File) bestRoot.getValue()).getPath();
								// Cuts off the root path and its slash: root /data/x/apk and file
								// /data/x/apk/a.apk give a.apk. It is then joined to the encoded
								// root name, with slashes kept.
								String relativePath = canonicalPath.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
								String encodedPath = Uri.encode((String) bestRoot.getKey()) + "/" + Uri.encode(relativePath, "/");
								uri = new Uri.Builder().scheme("content").authority(rootConfig.authority).encodedPath(encodedPath).build();
								localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
							UpdateDialog.context.startActivity(localIntent);
						}
				}
				return;
			default:
				super.handleMessage(msg);
				return;
		}
	}

	public UpdateHandler(Looper looper, int type) {
		super(looper);
		this.type = type;
	}

	public UpdateHandler(Looper looper, Handler.Callback callback) {
		super(looper, callback);
		this.type = 1;
	}
}
