package app.chat4;

import android.content.Context;
import android.widget.Toast;

import app.cloudkey.RecoveryFlowKt;
import com.ixrovio.rai.data.models.Attachment;

/**
 * Coroutine body that consumes one read outcome. An Attachment is added to the list, and an error
 * is shown as a toast.
 */
public final class ReadAttachmentJob extends D5.j_2 implements K5.d_2 {
   public final Object outcome;
   public final b0.p_2 attachments;
   public final Context context;

   public ReadAttachmentJob(Object outcome, b0.p_2 attachments, Context context, B5.d_2 continuation) {
      super(2, continuation);
      this.outcome = outcome;
      this.attachments = attachments;
      this.context = context;
   }

   @Override
   public final B5.d_2 create(Object value, B5.d_2 continuation) {
      return new ReadAttachmentJob(this.outcome, this.attachments, this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ReadAttachmentJob job = (ReadAttachmentJob)this.create((U5.A)scope, (B5.d_2)continuation);
      x5.z_2 unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
      RecoveryFlowKt.throwOnFailure(result);
      Object outcome = this.outcome;
      // Any outcome that is not an x5.l is cast to Attachment and added. Any other type throws
      // ClassCastException.
      boolean failed = outcome instanceof x5.l;
      if (!failed) {
         Attachment attachment = (Attachment)outcome;
         this.attachments.add(attachment);
      }

      // When x5.m_2.a yields a Throwable, its message is shown to the user.
      Throwable error = x5.m_2.a(outcome);
      if (error != null) {
         String message = error.getMessage();
         // A Throwable without a message falls back to this fixed text.
         if (message == null) {
            message = "Could not read the file.";
         }

         Toast.makeText(this.context, message, 0).show();
      }

      return x5.z_2.a;
   }
}
