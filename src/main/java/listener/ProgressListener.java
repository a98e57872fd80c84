/*
 * The fraction sent is bytesWritten divided by contentLength; for example, 512 of 2048 is a
 * quarter.
 */
package listener;

/** Progress of an image upload: bytes sent so far of the whole. */
public interface ProgressListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
