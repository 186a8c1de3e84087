package app.chat4;

import android.content.Context;
import android.widget.Toast;

import app.cloudkey.RecoveryFlowKt;

/**
 * Coroutine body that shows a short toast about the six-image cap. It does not count attachments
 * itself.
 */
public final class ImageLimitToast extends D5.j_2 implements K5.d_2 {
   public final Context context;

   public ImageLimitToast(Context context, B5.d_2 continuation) {
      super(2, continuation);
      this.context = context;
   }

   @Override
   public final B5.d_2 create(Object value, B5.d_2 continuation) {
      return new ImageLimitToast(this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ImageLimitToast job = (ImageLimitToast)this.create((U5.A)scope, (B5.d_2)continuation);
      x5.z_2 unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
      RecoveryFlowKt.throwOnFailure(result);
      // The 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.context, "Up to 6 images per message.", 0).show();
      return x5.z_2.a;
   }
}
