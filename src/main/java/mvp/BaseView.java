/*
 * A single method; each presenter contract's view gets detach from here.
 */
package mvp;

/** Base of a presenter contract: the screen lets go of its presenter when it is destroyed. */
public interface BaseView {
    void detach();
}
