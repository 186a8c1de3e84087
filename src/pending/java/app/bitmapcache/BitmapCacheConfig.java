/*
 * Pairs a BitmapCache with a PopupLayout listener; the constructor sets both fields once.
 */
package app.bitmapcache;

import E.PopupLayout;

public final class BitmapCacheConfig {
   public final BitmapCache cache;
   public final PopupLayout listener;

   public BitmapCacheConfig(BitmapCache cache, PopupLayout listener) {
      this.cache = cache;
      this.listener = listener;
   }
}
