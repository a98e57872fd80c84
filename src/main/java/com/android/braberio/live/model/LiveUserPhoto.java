/*
 * Wraps one photo identifier string in a public, mutable field that the constructor sets.
 */
package com.android.braberio.live.model;

public class LiveUserPhoto {

    public String photoMD5;

    public LiveUserPhoto(String photoMD5) {
        this.photoMD5 = photoMD5;
    }
}
