/*
 * Coroutine body that shows a short toast saying at most six images fit in one message; it holds
 * only the context.
 */
package app.chat4;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class ImageLimitToast extends D5.j_2 implements K5.d_2 {
   public final Context context;

   public ImageLimitToast(Context context, Continuation continuation) {
      super(2, continuation);
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ImageLimitToast(this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ImageLimitToast job = (ImageLimitToast)this.create((CoroutineScope)scope, (Continuation)continuation);
      kotlin.Unit unit = x5.z_2.a;
      // invokeSuspend's result is dropped and x5.z_2.a returned instead.
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Duration 0 is Toast.LENGTH_SHORT; Toast.makeText needs a thread with a Looper, such as the
      // main thread.
      Toast.makeText(this.context, "Up to 6 images per message.", 0).show();
      return x5.z_2.a;
   }
}
