/*
 * Exposes a shared TAG string built from "InputMerger" through x_2.d.
 */
package androidx.work.logging

import androidx.work.logging.x_2

public abstract class InputMergerTags {
  public companion object {
    public val TAG: String = x_2.d("InputMerger")
  }
}
