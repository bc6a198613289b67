/*
 * Implements BizCardDao on one RoomDatabase. The constructor builds two adapters once; each holds
 * the SQL for its operation and binds an entity's fields to it. Every suspend method wraps its
 * work in a Callable and hands it to CoroutinesRoom.execute, which suspends the caller until the
 * Callable finishes. The insert and the delete each run in their own transaction. The read goes
 * through a pooled statement and a cursor, and both are released in finally. The database and the
 * two adapters are the only state, and every call shares them.
 */
package com.biz.bizworld.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.biz.bizworld.db.entity.BizCardEntity;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BizCardDao_Impl implements BizCardDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BizCardEntity> __insertionAdapterOfBizCardEntity;

    private final EntityDeletionOrUpdateAdapter<BizCardEntity> __deletionAdapterOfBizCardEntity;

    public BizCardDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The bind positions follow the column list in the query: 1 is id, 2 is base64Image and 3
        // is timestamp. Reordering either side writes values into the wrong columns.
        this.__insertionAdapterOfBizCardEntity = new EntityInsertionAdapter<BizCardEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // An id of 0 becomes NULL, so SQLite assigns the next autoincrement id.
                return "INSERT OR ABORT INTO `offline_bizcards` (`id`,`base64Image`,`timestamp`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BizCardEntity entity) {
                // A new entity has the default id 0, which nullif turns into NULL. A non-zero id
                // is written as given, and if that id already exists, OR ABORT fails the insert.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getBase64Image());
                statement.bindLong(3, entity.getTimestamp());
            }
        };
        // The delete matches only on id, so the image and timestamp of the passed entity do not
        // matter. An unsaved entity with id 0 matches no row inserted through insertCard.
        this.__deletionAdapterOfBizCardEntity = new EntityDeletionOrUpdateAdapter<BizCardEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `offline_bizcards` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BizCardEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public Object insertCard(final BizCardEntity card, final Continuation<? super Long> $completion) {
        // The true flag runs the Callable in Room's transaction context. The Callable still opens
        // its own transaction below.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                // setTransactionSuccessful is reached only if the insert returns. If the insert
                // throws, endTransaction in finally rolls it back and the exception reaches the
                // suspended caller.
                __db.beginTransaction();
                try {
                    // Returns the new row id. With autoincrement, ids are not reused: the fifth
                    // card ever inserted gets 5 even if the first four were deleted.
                    final Long _result = __insertionAdapterOfBizCardEntity.insertAndReturnId(card);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteCard(final BizCardEntity card, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The count of deleted rows that handle returns is discarded. Deleting a card
                    // that is already gone does nothing and raises no error.
                    __deletionAdapterOfBizCardEntity.handle(card);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllUnsyncedCards(final Continuation<? super List<BizCardEntity>> $completion) {
        final String _sql = "SELECT * FROM offline_bizcards ORDER BY timestamp ASC";
        // The 0 is the argument count, since the query has no placeholders. The statement comes
        // from Room's shared pool and must be released, which the finally below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passed to execute so that cancelling the calling coroutine can stop a query that is
        // still running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag makes this a plain read outside any transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BizCardEntity>>() {
            @Override
            @NonNull
            public List<BizCardEntity> call() throws Exception {
                // The false flag reads rows straight from the open cursor instead of a copy, so
                // the cursor must stay open until mapping ends.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so the mapping does not depend on the column
                    // order of SELECT *. A missing column throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfBase64Image = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // Sized to the row count. An empty table gives an empty list, never null.
                    final List<BizCardEntity> _result = new ArrayList<BizCardEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BizCardEntity _item;
                        final int _tmpId;
                        // Rows arrive in ascending timestamp order, so the list starts with the
                        // oldest scan. Rows with equal timestamps have no fixed order among
                        // themselves.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpBase64Image;
                        _tmpBase64Image = _cursor.getString(_cursorIndexOfBase64Image);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item = new BizCardEntity(_tmpId, _tmpBase64Image, _tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when mapping throws, so neither the cursor nor the pooled
                    // statement is left open.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Reports that this DAO needs no type converters, because every column maps straight to an
    // Int, String or Long.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
