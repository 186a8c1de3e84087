package app.chat4;

import java.util.ArrayList;

/**
 * action 0 removes the last attachment. Any other value clears the whole list.
 */
public final class ListRemoveAction implements K5.a_2 {
   public final int action;
   public final b0.p_2 attachments;
   public final R.X_2 revision;

   public ListRemoveAction(b0.p_2 attachments, R.X_2 revision, int action) {
      this.action = action;
      this.attachments = attachments;
      this.revision = revision;
   }

   @Override
   public final Object invoke() {
      x5.z_2 unit = x5.z_2.a;
      R.X_2 revision = this.revision;
      b0.p_2 attachments = this.attachments;
      switch(this.action) {
      case 0:
         // Removes the last attachment, if any, and bumps the revision counter
         if (!attachments.isEmpty()) {
            attachments.remove(y5.n_2.s(attachments));
            ArrayList colors = SpinnerPieces.colors;
            int current = ((Number)revision.getValue()).intValue();
            revision.setValue(current + 1);
         }
         break;
      default:
         // The list is cleared and revision goes up by one even when the list was already empty.
         // Case 0 on an empty list changes nothing.
         attachments.clear();
         ArrayList colors = SpinnerPieces.colors;
         int current = ((Number)revision.getValue()).intValue();
         revision.setValue(current + 1);
      }

      return unit;
   }
}
