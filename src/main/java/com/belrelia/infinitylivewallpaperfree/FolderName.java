/*
 * Holds two strings, a display name and a value, set once at construction and only read after.
 */
package com.belrelia.infinitylivewallpaperfree;

/**
 * A picture folder: its display name and its full path.
 */
public class FolderName {

	private String name;
	private String value;

	public FolderName(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
