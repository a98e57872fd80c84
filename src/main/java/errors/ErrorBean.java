/*
 * Adds nothing: the code and message are stored and read through UploadResult.
 */
package errors;

import upload.UploadResult;

/** The upload presenter's name for a failed upload's code and message: the same thing as {@link UploadResult}. */
public class ErrorBean extends UploadResult {
    public ErrorBean(int code, String message) {
        super(code, message);
    }
}
