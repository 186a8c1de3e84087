/*
 * Resuming saves the result, sets label's sign bit and calls clearState with this object as its
 * only argument; savedLoader is the only saved field.
 */
package app.download;

// Suspended state of ModelLoader.clearState.
public final class ServiceHContinuation extends D5.c_2 {
   public ModelLoader savedLoader;
   public Object result;
   public int label;
   public final ModelLoader loader;

   public ServiceHContinuation(ModelLoader loader, D5.c_2 completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.clearState(this);
   }
}
