/*
 * Holds a named group of photo path strings together with a count that is stored separately, and
 * offers a no-argument constructor, a full constructor, plain getters and setters, and a toString.
 */
package com.android.lesdo.domain;

import java.util.List;

public class FloderItem {

	private String name;
	/**
	 * size is never derived from photos, so it can differ from photos.size() unless callers set
	 * the two together.
	 */
	private int size; //个数
	private List<String> photos;
	
	
	public FloderItem() {
		super();
	}

	public String getName() {
		return name;
	}


	public List<String> getPhotos() {
		return photos;
	}


	public int getSize() {
		return size;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}


	public void setSize(int size) {
		this.size = size;
	}


	@Override
	public String toString() {
		return "FloderItem{" +
				"name='" + name + '\'' +
				", size=" + size +
				", photos=" + photos +
				'}';
	}

	public FloderItem(String name, int size, List<String> photos) {
		this.name = name;
		this.size = size;
		this.photos = photos;
	}
}
