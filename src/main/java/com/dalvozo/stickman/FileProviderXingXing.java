/*
 * Serves app-private files to other apps through content URIs. getRootConfig reads the provider's
 * path meta-data into a FileRootConfig of name-to-folder roots. openFile maps a URI's first
 * segment to one of those roots, resolves the rest of the path beneath it and opens the file. The
 * config is rebuilt on every openFile call, so no state is kept between calls. Every URI reports
 * the apk MIME type, query yields nothing, and writes are refused.
 */
package com.dalvozo.stickman;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import provider.FileRootConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the files under the roots named in its meta-data (res/xml/file_paths.xml) as
 * content://authority/root-name/relative-path, so that the installer can read the downloaded apk.
 */
public class FileProviderXingXing extends ContentProvider {
	private static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";

	/**
	 * Reads the roots of the provider with this authority. Only &lt;files-path&gt; is used.
	 */
	public static FileRootConfig getRootConfig(Context context, String authority) {
		FileRootConfig config = new FileRootConfig(authority);
		PackageManager pm = context.getPackageManager();
		// With GET_META_DATA the ProviderInfo carries the meta-data bundle. An unknown authority
		// gives null, and the failure in the try's resource line becomes the
		// IllegalArgumentException below.
		ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		try (XmlResourceParser parser = info.loadXmlMetaData(pm, META_DATA_PATHS)) {
			for (int type = parser.next(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlResourceParser.START_TAG && "files-path".equals(parser.getName())) {
					// Paths are taken relative to getFilesDir(). Canonicalising resolves any ".."
					// or links, so openFile's prefix test compares real paths. A repeated name
					// keeps the last folder put.
					File root = new File(context.getFilesDir(), parser.getAttributeValue(null, "path"));
					config.roots.put(parser.getAttributeValue(null, "name"), root.getCanonicalFile());
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to parse " + META_DATA_PATHS, e);
		}
		return config;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// content://authority/<root name>/<path under that root>
		String rootName = uri.getPathSegments().get(0);
		File root = getRootConfig(getContext(), uri.getAuthority()).roots.get(rootName);
		try {
			// For the path /files/a/b.apk with root name files, substring(7) drops the leading
			// slash, the name and its slash, leaving a/b.apk. Canonicalising then collapses any
			// ".." segments.
			File file = new File(root, uri.getPath().substring(rootName.length() + 2)).getCanonicalFile();
			// The added slash rejects the root folder itself and any sibling folder that shares
			// its prefix, such as /x/dl2/f against root /x/dl. An unknown root name, or a path
			// that climbs out of the root, also ends here.
			if (root == null || !file.getPath().startsWith(root.getPath() + "/")) {
				throw new SecurityException("Resolved path is not under a configured root: " + uri);
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		} catch (IOException e) {
			// Failures while canonicalising or opening are reported as FileNotFoundException, the
			// only checked exception openFile declares.
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external deletes");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}
}
