/*
 * Holds the error code INVALID_FILE, valued -401, as a static field.
 */
package com.easemob.chatuidemo.utils;

public   class EMError {

    public  static  int INVALID_FILE = -401;
}
