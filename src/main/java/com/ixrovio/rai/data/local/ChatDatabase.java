/*
 * Abstract RoomDatabase subclass that supplies two DAOs: conversationDao returns an EmailVectorDao
 * and messageDao returns a MessageDao.
 */
package com.ixrovio.rai.data.local;

import app.chat.EmailVectorDao;
import app.chat.MessageDao;

import database.RoomDatabase;

public abstract class ChatDatabase extends RoomDatabase {
    public abstract EmailVectorDao conversationDao();

    public abstract MessageDao messageDao();
}
