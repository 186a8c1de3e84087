package app.cache3;

import app.chat.InsertAdapter;
import com.ixrovio.rai.data.local.RAIDatabase_Impl;

public final class NotifSettingDao {
    public final RAIDatabase_Impl database;
    public final InsertAdapter settingInsertAdapter;
    public final DaoStatement settingUpdateAdapter;

    /**
     * Both adapters are built on the same database instance that the setting queries read through.
     */
    public NotifSettingDao(RAIDatabase_Impl rAIDatabase_impl) {
        this.database = rAIDatabase_impl;
        this.settingInsertAdapter = new InsertAdapter(rAIDatabase_impl, 10);
        this.settingUpdateAdapter = new DaoStatement(rAIDatabase_impl, 15);
    }
}
