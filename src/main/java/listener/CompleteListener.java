/*
 * Read result by isSuccess: the same string carries either a key or an error.
 */
package listener;

/** End of an image upload: whether it succeeded, and the stored image's key (or the error). */
public interface CompleteListener {
    void onComplete(boolean isSuccess, String result);
}
