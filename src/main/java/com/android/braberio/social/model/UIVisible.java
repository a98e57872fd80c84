/*
 * Mutable holder for a single visibility flag that starts as false.
 */
package com.android.braberio.social.model;

public class UIVisible
{
	public boolean uiVisible = false;

}
