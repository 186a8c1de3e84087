/*
 * Callback with two actions on a ChatScreenController. Action 0 hands a new ProjectsLoadState job
 * to U5.C_2.x on the scope from androidx.lifecycle.T_2.j. Any other action resets the
 * acknowledgement flag, the pending action and the auth session.
 */
package app.chat4;

public final class LifecycleActionInvoker implements K5.a_2 {
   public final int action;
   public final ChatScreenController controller;

   public LifecycleActionInvoker(ChatScreenController controller, int action) {
      this.action = action;
      this.controller = controller;
   }

   @Override
   public final Object invoke() {
      switch(this.action) {
      case 0: {
         ChatScreenController controller = this.controller;
         U5.C_2.x(androidx.lifecycle.T_2.j(controller), null, null, new ProjectsLoadState(controller, null), 3);
         return x5.z_2.a;
      }
      default: {
         ChatScreenController controller = this.controller;
         // The order is flag, then pending action, then session, so a throw from clearSession
         // leaves the first two already reset.
         Boolean falseValue = Boolean.FALSE;
         kotlinx.coroutines.flow.MutableStateFlow acknowledged = controller.raiAcknowledged;
         acknowledged.setValue(falseValue);
         controller.pendingAction.value = null;
         controller.authRepository.clearSession();
         return x5.z_2.a;
      }
      }
   }
}
