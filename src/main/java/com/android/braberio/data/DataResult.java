/*
 * Status codes for data requests: 0 means success, -1 a decode failure, 1 to 4 network, server and
 * data-prompt failures, and 1001 the delete-dialog case.
 */
package com.android.braberio.data;

public class DataResult {
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_FAILURE_DES = -1;
    public static int RESULT_FAILURE_NET = 1;
    public static int RESULT_FAILURE_SERVER = 2;
    public static int RESULT_FAILURE_DATA_TOAST = 3;
    public static int RESULT_FAILURE_DATA_DIALOG = 4;
    /**
     * DataErrorHandler compares against the literal 1001, not this field.
     */
    public static int RESULT_FAILURE_DATA_DIALOG_DELETE  = 1001;
}
