package app.chat4;

import java.util.List;

import app.cloudkey.RecoveryFlowKt;

/**
 * Four-argument suspend function whose result is only the flag argument. items and text are cast
 * but do not affect the result.
 */
public final class FlagSuspendFunction extends D5.j_2 implements K5.e_2 {
   public boolean enabled;

   public FlagSuspendFunction(int arity, B5.d_2 continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object a(Object flag, Object items, Object text, Object continuation) {
      boolean enabledValue = (Boolean)flag;
      List list = (List)items;
      String label = (String)text;
      B5.d_2 completion = (B5.d_2)continuation;
      // Each call builds a new instance, so enabled is never shared between calls.
      FlagSuspendFunction function = new FlagSuspendFunction(4, completion);
      function.enabled = enabledValue;
      x5.z_2 unit = x5.z_2.a;
      return function.invokeSuspend(unit);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
      RecoveryFlowKt.throwOnFailure(result);
      return this.enabled;
   }
}
