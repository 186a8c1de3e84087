/*
 * On invoke, builds a new job object around the repository and passes it with the scope to
 * U5.C_2.x; kind 0 builds OpenEditSessionJob and any other kind builds PollCoroutine.
 */
package app.chat4;

public final class LaunchAction implements K5.a_2 {
    public final U5.A scope;
    public final O.m_2 repository;
    public final int kind;

    public LaunchAction(U5.A scope, O.m_2 repository, int n) {
        this.kind = n;
        this.scope = scope;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // A new job is created on every invoke, so repeated calls each pass a separate
                // object.
                OpenEditSessionJob job = new OpenEditSessionJob(repository, null);
                U5.C_2.x(scope, null, null, job, 3);
                return x5.z_2.a;
            }
            default: {
                PollCoroutine job = new PollCoroutine(repository, null);
                U5.C_2.x(scope, null, null, job, 3);
                return x5.z_2.a;
            }
        }
    }
}
