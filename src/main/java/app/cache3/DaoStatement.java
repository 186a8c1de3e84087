package app.cache3;

import f2.z_2;

/**
 * A rule or setting write statement; its kinds are those of {@link SqlStatementQuery}.
 */
public final class DaoStatement extends SqlStatementQuery {
    public DaoStatement(z_2 roomDatabase, int kind) {
        super(roomDatabase, kind);
    }
}
