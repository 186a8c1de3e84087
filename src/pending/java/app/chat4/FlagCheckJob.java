/*
 * Coroutine body that checks once whether the current ChatUiState is loading and, if so, passes
 * true for the streaming state to ChatScreenKt.setStreamingState. When the state is not loading it
 * makes no call, and it never passes false.
 */
package app.chat4;

import app.cloudkey.RecoveryFlowKt;

public final class FlagCheckJob extends D5.j_2 implements K5.d_2 {
   public final R.X_2 uiState;
   public final R.X_2 streaming;

   public FlagCheckJob(R.X_2 uiState, R.X_2 streaming, B5.d_2 continuation) {
      super(2, continuation);
      this.uiState = uiState;
      this.streaming = streaming;
   }

   @Override
   public final B5.d_2 create(Object value, B5.d_2 continuation) {
      return new FlagCheckJob(this.uiState, this.streaming, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      FlagCheckJob job = (FlagCheckJob)this.create((U5.A)scope, (B5.d_2)continuation);
      x5.z_2 unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
      RecoveryFlowKt.throwOnFailure(result);
      // uiState must hold a non-null ChatUiState; null throws NullPointerException and another
      // type throws ClassCastException.
      if (((ChatUiState)this.uiState.getValue()).isLoading) {
         ChatScreenKt.setStreamingState(this.streaming, true);
      }

      return x5.z_2.a;
   }
}
