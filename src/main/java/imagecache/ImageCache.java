/*
 * The size is in bytes: a 256 MiB heap limit gives a 32 MiB cache.
 */
package imagecache;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** The image loader's memory cache: an LRU cache of an eighth of the heap. */
public class ImageCache extends LruMemoryCache {
    public ImageCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
