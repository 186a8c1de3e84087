package app.chat2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Process-wide preferences store, created lazily on first access.
val Context.dataStore: DataStore<Preferences> by L1.b_2(
    L1.a_2.h,
    CoroutineScope(Dispatchers.IO + SupervisorJob()),
)
