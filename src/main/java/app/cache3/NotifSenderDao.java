package app.cache3;

import app.chat.InsertAdapter;
import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifSenderDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter insertAdapter;
    public final DaoStatement senderUpdateAdapter;
    public final DaoStatement senderDeleteAdapter;
    public final DaoStatement senderResetAdapter;
    public final DaoStatement decayAdapter;
    public final DaoStatement clearAdapter;

    public NotifSenderDao(RAIDatabase_Impl rAIDatabase_impl) {
        this.database = rAIDatabase_impl;
        this.insertAdapter = new InsertAdapter(rAIDatabase_impl, 9);
        this.senderUpdateAdapter = new DaoStatement(rAIDatabase_impl, 10);
        this.senderDeleteAdapter = new DaoStatement(rAIDatabase_impl, 11);
        this.senderResetAdapter = new DaoStatement(rAIDatabase_impl, 12);
        // NotifSenderUpdate variant 0 binds two 0.95f values to decayAdapter, and its other
        // variants run clearAdapter with no bindings.
        this.decayAdapter = new DaoStatement(rAIDatabase_impl, 13);
        this.clearAdapter = new DaoStatement(rAIDatabase_impl, 14);
    }
}
