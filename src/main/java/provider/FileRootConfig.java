/*
 * A plain holder filled by getRootConfig. Its map is public and mutable, and a repeated name
 * replaces the earlier folder.
 */
package provider;

import java.io.File;
import java.util.HashMap;

/**
 * The roots a file provider serves under its authority: each root's name (the URI's first path
 * segment) and its folder.
 */
public final class FileRootConfig {
	public final String authority;
	public final HashMap<String, File> roots = new HashMap<>();

	public FileRootConfig(String authority) {
		this.authority = authority;
	}
}
