package app.chat4;

/**
 * Holds state, result and label between suspensions of ChatScreenKt.retryWithDelay.
 */
public final class StateContinuation extends D5.c_2 {
   public D.B_2 state;
   public Object result;
   public int label;

   public StateContinuation(B5.d_2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the continuation as resumed before re-entering the suspend function
      this.label |= Integer.MIN_VALUE;
      // Setting the sign bit turns label 2 into 0x80000002. This set bit is what tells a
      // resumption apart from a first call.
      return ChatScreenKt.retryWithDelay(null, 0, this);
   }
}
