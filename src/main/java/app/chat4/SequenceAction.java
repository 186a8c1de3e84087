/*
 * Runs two K5.a_2 actions in order, first then second, and returns x5.z_2.a.
 */
package app.chat4;

public final class SequenceAction implements K5.a_2 {
    public final K5.a_2 first;
    public final K5.a_2 second;
    public final int kind;

    public SequenceAction(K5.a_2 first, K5.a_2 second, int n) {
        this.kind = n;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // If first throws, second never runs; first is not null-checked in any branch.
        switch (kind) {
            case 0: {
                first.invoke();
                // in this variant the second action is optional
                K5.a_2 second = this.second;
                // The field is read once into a local, so the check and the call use the same
                // reference.
                if (second != null) {
                    second.invoke();
                }
                return x5.z_2.a;
            }
            case 1: {
                // Every kind other than 0 calls second without a null check, so a null second
                // throws NullPointerException after first has already run.
                first.invoke();
                this.second.invoke();
                return x5.z_2.a;
            }
            case 2: {
                first.invoke();
                this.second.invoke();
                return x5.z_2.a;
            }
            case 3: {
                first.invoke();
                this.second.invoke();
                return x5.z_2.a;
            }
            case 4: {
                first.invoke();
                this.second.invoke();
                return x5.z_2.a;
            }
            case 5: {
                first.invoke();
                this.second.invoke();
                return x5.z_2.a;
            }
            default: {
                first.invoke();
                this.second.invoke();
                return x5.z_2.a;
            }
        }
    }
}
