package app.chat;

import androidx.room.RoomDatabase;

/** An adapter the DAOs build and never use; it holds nothing. */
public final class SearchEmailsContinuation {
    public SearchEmailsContinuation(RoomDatabase database, int kind) {
    }
}
