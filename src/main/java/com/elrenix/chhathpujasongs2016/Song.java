/*
 * Pairs a file key with a list label shown via toString; static selectedFile carries the tapped
 * key to kahani.
 */
package com.elrenix.chhathpujasongs2016;

public final class Song {

	private String fileName;
	private String displayName;

	public Song() {
	}

	public Song(String fileName, String displayName) {
		super();
		this.fileName = fileName;
		this.displayName = displayName;

	}

	@Override
	public String toString() {
		return displayName;
	}

	public static String selectedFile = "";
	public static String defaultValue = "";
}
