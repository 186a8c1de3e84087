/*
 * A size-bounded cache built on q_2, whose entries are EventItem values keyed by ChatUiState. Each
 * entry's weight is the size it carries. Every removal, evicted or not, is handed on to the
 * owner's eviction target with the entry's bitmap, extras and size.
 */
package app.bitmapcache;

import E.PopupLayout;

import app.ui.compose.CacheOwner;

import t.q_2;

public final class BitmapLruCache extends q_2 {
   public final CacheOwner owner;

   public BitmapLruCache(int maxSize, CacheOwner owner) {
      super(maxSize);
      this.owner = owner;
   }

   // Entries leaving this cache are handed on to the owner's eviction target.
   @Override
   public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
      ChatUiState entryKey = (ChatUiState)key;
      EventItem oldEntry = (EventItem)oldValue;
      // The owner's evictionTarget is cast to PopupLayout, so any other type there throws
      // ClassCastException during removal.
      PopupLayout target = (PopupLayout)this.owner.evictionTarget;
      target.put(entryKey, oldEntry.bitmap, oldEntry.extras, oldEntry.size);
   }

   @Override
   public final int sizeOf(Object key, Object value) {
      return ((EventItem)value).size;
   }
}
