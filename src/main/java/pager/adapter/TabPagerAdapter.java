package pager.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Supplies the indicator and the per-page callbacks of a tab pager and
 * notifies registered observers when its data changes.
 */
public abstract class TabPagerAdapter {

    /**
     * Each adapter owns its observable, and all notifications below go through it.
     */
    private final DataSetObservable observable = new DataSetObservable();

    /**
     * return the number of view objects this adapter represents
     */
    public abstract int getCount();

    /**
     * Creates the callback for the page at the given position.
     *
     * @param container the context to create it in
     * @param position  The element's own index order
     */
    public abstract PageScrollCallback createPageView(Context container,
                                                      int position);

    /**
     * Creates the indicator.
     *
     * @param container the context to create it in
     */
    public abstract PageChangeListener createIndicator(Context container);

    /**
     * Return the proportional width of the given page.
     * The default implementation returns 1.f.
     *
     * @param container the context
     * @param position  The element's own index order
     * @return the fractional page width
     */
    public float getPageWidth(Context container, int position) {
        // Every page has full width unless a subclass overrides this.
        return 1.f;
    }

    /**
     * Notifies the registered observers that the data set has changed.
     */
    public final void notifyDataSetChanged() {
        // Call after getCount or the pages change, so that every registered observer is told.
        observable.notifyChanged();
    }

    /**
     * Notifies the registered observers that the data set is no longer valid.
     */
    public final void notifyDataSetInvalidated() {
        observable.notifyInvalidated();
    }

    /**
     * Registering the same observer twice throws IllegalStateException, and so does unregistering
     * one that is not registered.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
