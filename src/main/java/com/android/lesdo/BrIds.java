package com.android.lesdo;

/**
 * These values must stay equal to the keys in DataBinderMapperImpl's BR_ID_MAP.
 */
public class BrIds {
	/*
	 * data binding 变量 id
	 *
	 * */
	public final static int ALL = 0;
	public final static int ITEM = 1;
}
