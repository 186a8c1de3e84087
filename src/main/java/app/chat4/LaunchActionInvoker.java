/*
 * Action callback that builds one of ten job objects from the same DrawerState and a null
 * continuation, hands it to U5.C_2.x on the given scope, then runs onDone. The action code picks
 * the job: 0 through 8 each map to their own class, and every other value, negative ones included,
 * falls to SyncCoroutine. onDone runs after U5.C_2.x returns, within the same invoke call, and
 * x5.z_2.a is returned in every branch.
 */
package app.chat4;

public final class LaunchActionInvoker implements K5.a_2 {
   public final int action;
   public final kotlinx.coroutines.CoroutineScope scope;
   public final K5.a_2 onDone;
   public final androidx.compose.material3.DrawerState state;

   public LaunchActionInvoker(kotlinx.coroutines.CoroutineScope scope, K5.a_2 onDone, androidx.compose.material3.DrawerState state, int action) {
      this.action = action;
      this.scope = scope;
      this.onDone = onDone;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      kotlinx.coroutines.CoroutineScope scope = this.scope;
      // Example: action 9 and action -1 both take the default branch and build SyncCoroutine.
      switch(this.action) {
      case 0: {
         ObserveStateCoroutine3 job = new ObserveStateCoroutine3(this.state, null);
         // The two nulls and the trailing 3 are passed the same way in every branch; only the job
         // class differs.
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 1: {
         ObserveStateCoroutine2 job = new ObserveStateCoroutine2(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 2: {
         ObserveStateCoroutine4 job = new ObserveStateCoroutine4(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 3: {
         MarkdownParseContinuation job = new MarkdownParseContinuation(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 4: {
         SourceRefreshTask job = new SourceRefreshTask(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 5: {
         CacheWarmupTask job = new CacheWarmupTask(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 6: {
         DelayedAwaiter job = new DelayedAwaiter(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 7: {
         RefreshCoroutine job = new RefreshCoroutine(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      case 8: {
         SheetStateJob job = new SheetStateJob(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      default: {
         SyncCoroutine job = new SyncCoroutine(this.state, null);
         U5.C_2.x(scope, null, null, job, 3);
         this.onDone.invoke();
         return x5.z_2.a;
      }
      }
   }
}
