/*
 * Lazily creates one wrapper that configures the Universal Image Loader singleton and exposes it
 * as mLoader. The configuration is built and passed to init only in the private constructor, so
 * getInstance must run before mLoader is used. Images are decoded at up to 480x800 for the memory
 * and disk caches, five threads load them at low priority, the disk cache is limited to 64 MiB and
 * 100 files, and an 8 MiB LRU memory cache is supplied.
 */
package com.mirezo;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppImageLoader {

    private static AppImageLoader mInstance;
    public ImageLoader mLoader;

    private AppImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(5)
                .threadPriority(Thread.MIN_PRIORITY + 2)

                .denyCacheImageMultipleSizesInMemory()
                /* memoryCache Options  */
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .memoryCacheSize(2 * 8 * 1024 * 1024)
                .memoryCacheSizePercentage(13)

                /* diskCache Options */
                .diskCacheSize(64 * 1024 * 1024)
                .diskCacheFileCount(100)

                .build();
        // ImageLoader.getInstance returns the library's own singleton, so this init configures
        // image loading for the whole app.
        mLoader = ImageLoader.getInstance();
        mLoader.init(config);
    }

    public static AppImageLoader getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if (mInstance == null) {
            mInstance = new AppImageLoader(context);
        }
        return mInstance;
    }

}
