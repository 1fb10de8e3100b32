package com.sollera.iphone6sounds.appleringtones;

// One sound of the board: its title, its raw sound and its note image, as resource ids.
public class Clip {

	final int titleId;
	final int image;
	private final int resourceId;
	// The title's text, read by ClipAdapter from titleId
	String title;

	public Clip(int titleId, int resourceId, int image) {
		this.titleId = titleId;
		this.resourceId = resourceId;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public int getResourceId() {
		return resourceId;
	}
}
