/*
 * The overloads differ only in argument count and types, so each popup calls the one that matches
 * its wheels; the two cancel forms report either the index alone or the index with a value.
 */
package com.android.lesdo.listener;

/**
 * What the wheel popups (Pick*WheelPopupWindow) report to the screen that opened them: a picked
 * index, two (height and weight), three (year, month, day), a location's code with its text or
 * with its province and city, or a cancel.
 */
public interface PickListener {
	void onPick(int index);

	void onPick(int first, int second);

	void onPick(int year, int month, int day);

	void onPick(int code, String text);

	void onPick(int code, String province, String city);

	void onCancel(int index);

	void onCancel(int index, int value);
}
