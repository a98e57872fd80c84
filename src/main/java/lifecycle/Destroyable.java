/*
 * Implementations release whatever they hold in their single onDestroy.
 */
package lifecycle;

/** Something that lets go of its views and listeners when its screen ends. */
public interface Destroyable {
    void onDestroy();
}
