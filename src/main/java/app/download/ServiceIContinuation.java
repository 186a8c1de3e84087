/*
 * On resumption the result is kept, label gets its sign bit set, and loadModel runs again with a
 * null argument and this continuation.
 */
package app.download;

// Suspended state of ModelLoader.loadModel.
public final class ServiceIContinuation extends D5.c_2 {
   public ModelLoader savedLoader;
   public Object result;
   public int label;
   public final ModelLoader loader;

   public ServiceIContinuation(ModelLoader loader, D5.c_2 completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.loadModel(null, this);
   }
}
