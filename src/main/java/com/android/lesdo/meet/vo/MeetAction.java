package com.android.lesdo.meet.vo;

/**
 * @Title MeetAction
 * @Package com.android.lesdo.meet.vo
 */
public interface MeetAction {
}
