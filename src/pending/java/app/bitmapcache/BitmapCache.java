/*
 * Contract for a bitmap cache keyed by ChatUiState: lookup, insertion with extras, and trimming.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapCache {
   Tool get(ChatUiState key);

   void put(ChatUiState key, Bitmap bitmap, Map extras);

   void trim(int size);
}
