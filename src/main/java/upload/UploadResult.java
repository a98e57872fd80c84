/*
 * Immutable: code and message are set once in the constructor, and ErrorBean reuses this class
 * without adding state.
 */
package upload;

/** How a picture upload ended when it failed: the server's (or the client's, -1) code and message. */
public class UploadResult {
    private final int code;
    private final String message;

    public UploadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
