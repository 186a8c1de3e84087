/*
 * Holds resumption state for deleteModel: invokeSuspend stores the incoming result, sets the sign
 * bit of label and calls deleteModel again with a null first argument and itself.
 */
package app.download;

// Suspended state of ModelLoader.deleteModel.
public final class ServiceAContinuation extends D5.c_2 {
   public ModelLoader savedLoader;
   public ChatAction savedModel;
   public Object result;
   public int label;
   public final ModelLoader loader;

   public ServiceAContinuation(ModelLoader loader, D5.c_2 completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.deleteModel(null, this);
   }
}
