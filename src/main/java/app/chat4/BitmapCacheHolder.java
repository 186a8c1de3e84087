/*
 * Holds one shared BitmapCache sized to an eighth of the maximum heap in kilobytes.
 */
package app.chat4;

public abstract class BitmapCacheHolder {

    public static final BitmapCache memoryCache;

    static {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new BitmapCache(maxMemory);
    }
}
