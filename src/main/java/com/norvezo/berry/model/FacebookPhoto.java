/*
 * Every String field starts as "" rather than null, so each getter returns "" until its setter
 * runs. The photo count is kept as text, while photoNum is a separate int that defaults to 0.
 */
package com.norvezo.berry.model;

/**
 * One Facebook album (id, name, photo count, cover photo id).
 */
public class FacebookPhoto {

	private String albumId = "";
	private String name = "";
	private String count = "";
	private String coverPhoto = "";
	private int photoNum;

	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCoverPhoto() {
		return coverPhoto;
	}
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}
	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}
}
