/*
 * Holds one video's fields as the server lists them, each with a plain getter and setter and no
 * checks; the numbers are ints that start at 0, and the rest are strings that start as null.
 */
package com.android.lesdo.domain;

/**
 * A video as the server lists it.
 */
public class VideoInfo {
    private String id;
    private String title;
    private String thumbnail;
    private int duration;
    private String category;
    /**
     * Kept as a string, not parsed into a date or time.
     */
    private String published;
    /**
     * Named with an underscore, and so are its accessors getView_count and setView_count.
     */
    private int view_count;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getPublished() { return published; }
    public void setPublished(String published) { this.published = published; }
    public int getView_count() { return view_count; }
    public void setView_count(int view_count) { this.view_count = view_count; }
}
