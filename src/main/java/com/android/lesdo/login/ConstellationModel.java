/*
 * A plain holder that pairs a star sign's id with its text; the birthday step sends one with the
 * saved birthday.
 */
package com.android.lesdo.login;

/**
 * A star sign: its number and its name.
 */
public class ConstellationModel {
    public int _id;
    public String text;

    public ConstellationModel(int id, String text) {
        this._id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
