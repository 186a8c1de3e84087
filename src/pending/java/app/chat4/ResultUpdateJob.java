package app.chat4;

import app.billing.Template;
import app.cloudkey.RecoveryFlowKt;
import app.settings2.SharedStateHolder;

/**
 * Coroutine body: when a Template is selected, it clears SharedStateHolder.sharedState, arms the
 * template through the view model and stores the returned text.
 */
public final class ResultUpdateJob extends D5.j_2 implements K5.d_2 {
   public final ChatViewModel2 viewModel;
   public final R.X_2 template;
   public final R.X_2 armedText;

   public ResultUpdateJob(ChatViewModel2 viewModel, R.X_2 template, R.X_2 armedText, B5.d_2 continuation) {
      super(2, continuation);
      this.viewModel = viewModel;
      this.template = template;
      this.armedText = armedText;
   }

   @Override
   public final B5.d_2 create(Object value, B5.d_2 continuation) {
      return new ResultUpdateJob(this.viewModel, this.template, this.armedText, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ResultUpdateJob job = (ResultUpdateJob)this.create((U5.A)scope, (B5.d_2)continuation);
      x5.z_2 unit = x5.z_2.a;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
      RecoveryFlowKt.throwOnFailure(result);
      Template selected = (Template)this.template.getValue();
      x5.z_2 unit = x5.z_2.a;
      // With no template selected, neither the shared state nor armedText is touched.
      if (selected == null) {
         return unit;
      } else {
         // The shared state is cleared before armSkill runs. armedText is then overwritten with
         // armSkill's return value.
         SharedStateHolder.sharedState.setValue(null);
         ChatViewModel2 viewModel = this.viewModel;
         String armed = viewModel.armSkill(selected);
         this.armedText.setValue(armed);
         return unit;
      }
   }
}
