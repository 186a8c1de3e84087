/*
 * Coroutine body that adds one already-read attachment to a Compose snapshot list, or shows a
 * short toast when there is none. create copies the attachment, list and context into a fresh
 * instance bound to the given continuation. invoke builds that copy and runs invokeSuspend on it
 * at once. invokeSuspend never returns the suspended marker.
 */
package app.chat4;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import com.ixrovio.rai.data.models.Attachment;

public final class AddAttachmentJob extends D5.j_2 implements K5.d_2 {
   public final Attachment attachment;
   public final androidx.compose.runtime.snapshots.SnapshotStateList attachments;
   public final Context context;

   public AddAttachmentJob(Attachment attachment, androidx.compose.runtime.snapshots.SnapshotStateList attachments, Context context, Continuation continuation) {
      super(2, continuation);
      this.attachment = attachment;
      this.attachments = attachments;
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new AddAttachmentJob(this.attachment, this.attachments, this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The scope argument is only cast, never stored; the copy carries the attachment, list and
      // context into the run.
      AddAttachmentJob job = (AddAttachmentJob)this.create((CoroutineScope)scope, (Continuation)continuation);
      return job.invokeSuspend(x5.z_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Attachment attachment = this.attachment;
      if (attachment != null) {
         // The Boolean from add becomes the result here, while the null path returns x5.z_2.a, so
         // the result type differs between the two paths.
         boolean added = this.attachments.add(attachment);
         Boolean addedValue = Boolean.valueOf(added);
         return addedValue;
      } else {
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.context, "Could not read an image.", 0).show();
         return x5.z_2.a;
      }
   }
}
