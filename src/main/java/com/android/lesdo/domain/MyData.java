/*
 * Pairs a text value with a chosen flag, which callers flip through setChosed.
 */
package com.android.lesdo.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing a field changes that value.
 */
public class MyData implements Serializable {
    private String content;
    private boolean isChosed;

    public MyData(String content, boolean isChosed) {
        this.content = content;
        this.isChosed = isChosed;
    }

    public String getContent() {
        return content;
    }

    public boolean isChosed() {
        return isChosed;
    }

    public void setChosed(boolean isChosed) {
        this.isChosed = isChosed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The same flag under the name Kotlin callers use (chosed). */
    public boolean getChosed() {
        return isChosed;
    }
}
