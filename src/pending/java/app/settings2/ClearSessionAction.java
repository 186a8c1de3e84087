/*
 * Calls b(null) on the FactsViewModel's job when one is set, then drops the job reference and sets
 * pendingState to null. Every $field value takes this same path.
 */
package app.settings2;

import app.facts.FactsViewModel;

public final class ClearSessionAction implements K5.a_2 {
    public final int $field;
    public final FactsViewModel host;
    public ClearSessionAction(FactsViewModel factsViewModel, int i) {
        this.$field = i;
        this.host = factsViewModel;
    }

    public final Object invoke() {
        switch (this.$field) {
            case 0:
            default:
                FactsViewModel factsViewModel = this.host;
                U5.s0_2 cancellable = factsViewModel.job;
                if (cancellable != null) {
                    cancellable.b(null);
                }
                // The field is nulled whether or not a job existed, so a repeated call finds
                // nothing to act on.
                factsViewModel.job = null;
                factsViewModel.pendingState.setValue(null);
                return x5.z_2.a;
        }
    }
}
