/*
 * Four-argument suspend function that ignores its list and text arguments and returns only the
 * Boolean flag it is given.
 */
package app.chat4;

import java.util.List;


public final class FlagSuspendFunction extends D5.j_2 implements K5.e_2 {
   public boolean enabled;

   public FlagSuspendFunction(int arity, kotlin.coroutines.Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object a(Object flag, Object items, Object text, Object continuation) {
      // A null flag throws NullPointerException on unboxing, and a wrong type throws
      // ClassCastException; the list and text casts still run, so wrong types there also throw.
      boolean enabledValue = (Boolean)flag;
      List list = (List)items;
      String label = (String)text;
      kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation)continuation;
      // Each call builds a new instance, so the receiver's own enabled field is not what gets
      // returned.
      FlagSuspendFunction function = new FlagSuspendFunction(4, completion);
      function.enabled = enabledValue;
      kotlin.Unit unit = x5.z_2.a;
      return function.invokeSuspend(unit);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      return this.enabled;
   }
}
