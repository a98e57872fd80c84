/*
 * Implementations clean up in onDestroy when the session is torn down.
 */
package session;

/** Told when the signed-in session ends. */
public interface UserSessionListener {
    void onDestroy();
}
