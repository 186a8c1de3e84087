/*
 * Coroutine body that, when a template is selected, clears the shared state, passes the template
 * to viewModel.armSkill and stores the returned text in armedText. With no template selected it
 * changes nothing. invoke builds a fresh copy through create and runs it at once, returning
 * x5.z_2.a.
 */
package app.chat4;

import app.billing.Template;
import app.settings2.SharedStateHolder;

public final class ResultUpdateJob extends D5.j_2 implements K5.d_2 {
   public final ChatViewModel2 viewModel;
   public final androidx.compose.runtime.MutableState template;
   public final androidx.compose.runtime.MutableState armedText;

   public ResultUpdateJob(ChatViewModel2 viewModel, androidx.compose.runtime.MutableState template, androidx.compose.runtime.MutableState armedText, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.viewModel = viewModel;
      this.template = template;
      this.armedText = armedText;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      return new ResultUpdateJob(this.viewModel, this.template, this.armedText, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ResultUpdateJob job = (ResultUpdateJob)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)continuation);
      kotlin.Unit unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // The template state must hold a Template or null; any other value throws ClassCastException
      // here.
      Template selected = (Template)this.template.getValue();
      kotlin.Unit unit = x5.z_2.a;
      if (selected == null) {
         return unit;
      } else {
         // The shared state is cleared before armSkill runs, so it stays null even if armSkill
         // throws.
         SharedStateHolder.sharedState.setValue(null);
         ChatViewModel2 viewModel = this.viewModel;
         String armed = viewModel.armSkill(selected);
         this.armedText.setValue(armed);
         return unit;
      }
   }
}
