/*
 * Coroutine body that passes true for the streaming state to ChatScreenKt.setStreamingState on
 * every run; unlike FlagCheckJob, it checks no loading flag first.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;

public final class SetFlagJob extends D5.j_2 implements K5.d_2 {
   public final R.X_2 streaming;

   public SetFlagJob(R.X_2 streaming, B5.d_2 continuation) {
      super(2, continuation);
      this.streaming = streaming;
   }

   @Override
   public final B5.d_2 create(Object value, B5.d_2 continuation) {
      return new SetFlagJob(this.streaming, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The cast needs a U5.A scope and a B5.d_2 continuation; create ignores the scope, so only
      // the continuation reaches the copy.
      SetFlagJob job = (SetFlagJob)this.create((U5.A)scope, (B5.d_2)continuation);
      x5.z_2 unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
      RecoveryFlowKt.throwOnFailure(result);
      ChatScreenKt.setStreamingState(this.streaming, true);
      return x5.z_2.a;
   }
}
