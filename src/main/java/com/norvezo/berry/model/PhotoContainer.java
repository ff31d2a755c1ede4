package com.norvezo.berry.model;

/**
 * One photo of a Facebook album: thumbnail URL and full-size URL.
 */
public class PhotoContainer {

	private String pitures = "";
	private String source = "";

	public String getPitures() {
		return pitures;
	}
	public void setPitures(String pitures) {
		this.pitures = pitures;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}
