/*
 * invokeSuspend records the value it resumes with in result, marks label with its top bit, and
 * re-enters getSelectedModel passing this object, whose saved fields that method can read back.
 */
package app.download;

// Suspended state of ModelLoader.getSelectedModel.
public final class ServiceEContinuation extends D5.c_2 {
   public ModelLoader savedLoader;
   public androidx.lifecycle.Q_2 savedState;
   public Object result;
   public int label;
   public final ModelLoader loader;

   public ServiceEContinuation(ModelLoader loader, D5.c_2 completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.getSelectedModel(this);
   }
}
