/*
 * Holds the tab titles as a plain list; nothing here checks how many there are.
 */
package com.android.braberio.lvb.model;

import java.util.List;

/**
 * The two-tab header of a live list (LiveTabViewProvider): the titles of the first and second tab.
 */
public class LiveTabList {

    public List<String> tabs;
}
