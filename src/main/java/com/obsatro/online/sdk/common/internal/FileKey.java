/*
 * Serves as a key built from a file, a string, and an index and level that subclasses supply. Two
 * keys are equal only when all four match. hashCode mixes the same four values with powers of 31,
 * so equal keys hash the same.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.File;

public abstract class FileKey {

	private final File file;
	private final String key;

	public FileKey(File file, String key) {
		this.file = file;
		this.key = key;
	}

	public abstract int getIndex();
	public abstract int getLevel();

	/**
	 * Does nothing by default, so subclasses may override it.
	 */
	public void onUpdate() {
	}

	protected static String getPathStem(File file) {
		return StringUtils.substringAfterLast(file.getAbsolutePath(), ".");
	}

	@Override public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof FileKey)) return false;
		var other = (FileKey) obj;

		if (getIndex() != other.getIndex()) return false;
		if (getLevel() != other.getLevel()) return false;

		if (!key.equals(other.key)) return false;
		if (!file.equals(other.file)) return false;

		return true;
	}

	@Override public int hashCode() {
		return (file.hashCode())
				+ key.hashCode() * 31
				+ getIndex() * 31 * 31
				+ getLevel() * 31 * 31 * 31
				;
	}
}
