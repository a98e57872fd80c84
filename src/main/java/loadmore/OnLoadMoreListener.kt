/*
 * Takes no arguments; the list's owner knows which page comes next.
 */
package loadmore

/** Asks a paged list for its next page; the feeds' one load-more callback. */
interface OnLoadMoreListener {
    fun onLoadMore()
}
