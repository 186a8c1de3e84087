/*
 * Resuming keeps the result, sets label's top bit and calls loadModelLocked with null and this
 * continuation; savedLock is typed d6.d_2 rather than the Mutex held by the loadWithLock
 * continuation.
 */
package app.download;

// Suspended state of ModelLoader.loadModelLocked.
public final class ServiceCContinuation extends D5.c_2 {
   public Object savedValue;
   public ModelInfo savedModel;
   public d6.d_2 savedLock;
   public Object result;
   public int label;
   public final ModelLoader loader;

   public ServiceCContinuation(ModelLoader loader, D5.c_2 completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.loadModelLocked(null, this);
   }
}
