/*
 * Callback that either drops the last attachment or clears them all, and in both cases adds one to
 * an integer revision state.
 */
package app.chat4;

import java.util.ArrayList;

public final class ListRemoveAction implements K5.a_2 {
   public final int action;
   public final androidx.compose.runtime.snapshots.SnapshotStateList attachments;
   public final androidx.compose.runtime.MutableState revision;

   public ListRemoveAction(androidx.compose.runtime.snapshots.SnapshotStateList attachments, androidx.compose.runtime.MutableState revision, int action) {
      this.action = action;
      this.attachments = attachments;
      this.revision = revision;
   }

   @Override
   public final Object invoke() {
      Object unit = x5.z_2.a;
      androidx.compose.runtime.MutableState revision = this.revision;
      androidx.compose.runtime.snapshots.SnapshotStateList attachments = this.attachments;
      switch(this.action) {
      case 0:
         // Removes the last attachment, if any, and bumps the revision counter
         if (!attachments.isEmpty()) {
            attachments.remove(y5.n_2.s(attachments));
            java.util.List colors = DialogComposables.colors;
            // The revision must hold a Number; its int value is read and one added, so at
            // Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
            int current = ((Number)revision.getValue()).intValue();
            revision.setValue(current + 1);
         }
         break;
      // Any action other than 0 clears the list and bumps the revision even when the list was
      // already empty, unlike case 0.
      default:
         attachments.clear();
         java.util.List colors = DialogComposables.colors;
         int current = ((Number)revision.getValue()).intValue();
         revision.setValue(current + 1);
      }

      return unit;
   }
}
