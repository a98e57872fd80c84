/*
 * Deprecated activity with no members or behaviour of its own.
 */
package com.android.braberio.activity;

import android.app.Activity;

@Deprecated
public class PlayerActivity extends Activity {

}
