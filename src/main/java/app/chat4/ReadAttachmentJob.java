/*
 * Coroutine body that takes the outcome of reading a file and either adds it to the attachment
 * list or shows the failure's message in a short toast. The outcome is a plain Object: a Throwable
 * means failure and anything else is taken to be an Attachment. create copies the outcome, list
 * and context into a fresh instance, and invoke runs that copy and returns x5.z_2.a rather than
 * the copy's result.
 */
package app.chat4;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import com.ixrovio.rai.data.models.Attachment;

public final class ReadAttachmentJob extends D5.j_2 implements K5.d_2 {
   public final Object outcome;
   public final androidx.compose.runtime.snapshots.SnapshotStateList attachments;
   public final Context context;

   public ReadAttachmentJob(Object outcome, androidx.compose.runtime.snapshots.SnapshotStateList attachments, Context context, Continuation continuation) {
      super(2, continuation);
      this.outcome = outcome;
      this.attachments = attachments;
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ReadAttachmentJob(this.outcome, this.attachments, this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ReadAttachmentJob job = (ReadAttachmentJob)this.create((CoroutineScope)scope, (Continuation)continuation);
      kotlin.Unit unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Object outcome = this.outcome;
      // Any outcome that is not a failure (its Throwable) is cast to Attachment and added. Any other type
      // throws ClassCastException.
      boolean failed = outcome instanceof Throwable;
      if (!failed) {
         Attachment attachment = (Attachment)outcome;
         this.attachments.add(attachment);
      }

      // A failure's message is shown to the user.
      Throwable error = failed ? (Throwable) outcome : null;
      if (error != null) {
         String message = error.getMessage();
         // A Throwable with no message, such as new RuntimeException(), falls back to the fixed
         // text.
         if (message == null) {
            message = "Could not read the file.";
         }

         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.context, message, 0).show();
      }

      return x5.z_2.a;
   }
}
