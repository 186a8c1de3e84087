/*
 * Resuming stores the value in result, ORs Integer.MIN_VALUE into label and calls loadWithLock
 * with null and this object; savedLock keeps a Mutex reference alongside the saved loader and
 * value.
 */
package app.download;

// Suspended state of ModelLoader.loadWithLock.
public final class ServiceGContinuation extends D5.c_2 {
   public ModelLoader savedLoader;
   public Object savedValue;
   public kotlinx.coroutines.sync.Mutex savedLock;
   public Object result;
   public int label;
   public final ModelLoader loader;

   public ServiceGContinuation(ModelLoader loader, D5.c_2 completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.loadWithLock(null, this);
   }
}
