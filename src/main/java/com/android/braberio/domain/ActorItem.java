/*
 * Plain holder for an actor entry: job, name, picture id, follow-button colour, a follow state
 * stored as an int, and an id, with only getters and setters.
 */
package com.android.braberio.domain;

public class ActorItem {
    private String job;
    private String name;
    private String picId;
    private String focusButtonColor;//关注 按钮 颜色

    /**
     * Kept as an int, and no accessor here converts it to a boolean or checks its range.
     */
    private int isFocus;// 是否已关注
    private String _id;

    public String getFocusButtonColor() {
        return focusButtonColor;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getPicId() {
        return picId;
    }

    public String get_id() {
        return _id;
    }

    public void setFocusButtonColor(String focusButtonColor) {
        this.focusButtonColor = focusButtonColor;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
