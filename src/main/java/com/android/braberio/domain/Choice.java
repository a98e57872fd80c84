/*
 * Holds one selectable option made of an id, a title and a checked flag. changed4Choices turns an
 * array of titles into unchecked options numbered from 1.
 */
package com.android.braberio.domain;

import java.util.ArrayList;
import java.util.List;

public class Choice {
	/**
	 * A Choice made with the no-argument constructor starts with id 1.
	 */
	private int choicId = 1;
	private String choicTitle;
	private boolean check;

	/**
	 * Ids follow array order starting at 1, so {"A", "B"} gives ids 1 and 2; an empty array gives
	 * an empty list, and a null array throws during iteration.
	 */
	public static List<Choice> changed4Choices(String[] choices) {
		List<Choice> list = new ArrayList<>();
		int i = 1;
		for (String s :
				choices) {
			list.add(new Choice(i++, s));
		}
		return list;
	}


	public Choice() {
	}

	public int getChoicId() {
		return choicId;
	}

	public String getChoicTitle() {
		return choicTitle;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setChoicId(int choicId) {
		this.choicId = choicId;
	}

	public void setChoicTitle(String choicTitle) {
		this.choicTitle = choicTitle;
	}

	public Choice(int choicId, String choicTitle) {
		this.choicId = choicId;
		this.choicTitle = choicTitle;
		check = false;
	}
}
