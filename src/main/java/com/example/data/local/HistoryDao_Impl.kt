/*
 * Stores view-history entries in the view_history table and reads them back, implementing
 * HistoryDao on top of a RoomDatabase. Each write runs its SQL inside performSuspending on a
 * writable connection. Inserts reuse one adapter built in init, while reads go through createFlow,
 * which watches view_history and re-runs the query whenever that table changes. isVerified is
 * stored as a 0/1 integer, and a null authorAvatar or mediaUrl is stored as SQL NULL.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  /**
   * Database handle shared by every method; each operation takes its connection from it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insertHistory call, so the SQL text and binding logic
   * are not rebuilt on each insert.
   */
  private val __insertAdapterOfViewHistoryEntity: EntityInsertAdapter<ViewHistoryEntity>
  init {
    this.__db = __db
    // OR REPLACE removes any existing row that clashes with a unique or primary key constraint
    // before inserting, so saving an entry again overwrites it instead of throwing.
    this.__insertAdapterOfViewHistoryEntity = object : EntityInsertAdapter<ViewHistoryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `view_history` (`id`,`itemType`,`titleOrContent`,`authorName`,`authorAvatar`,`isVerified`,`mediaUrl`,`timestampText`,`viewedAt`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Bind indices 1 to 9 must follow the column order in createQuery; reordering either one
      // without the other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ViewHistoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.itemType)
        statement.bindText(3, entity.titleOrContent)
        statement.bindText(4, entity.authorName)
        val _tmpAuthorAvatar: String? = entity.authorAvatar
        if (_tmpAuthorAvatar == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAuthorAvatar)
        }
        // true is stored as 1 and false as 0; getHistoryByType maps them back by testing for
        // nonzero.
        val _tmp: Int = if (entity.isVerified) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpMediaUrl: String? = entity.mediaUrl
        if (_tmpMediaUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMediaUrl)
        }
        statement.bindText(8, entity.timestampText)
        statement.bindLong(9, entity.viewedAt)
      }
    }
  }

  /**
   * Writes a single entity through the shared adapter, replacing any row it clashes with.
   */
  public override suspend fun insertHistory(item: ViewHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfViewHistoryEntity.insert(_connection, item)
  }

  /**
   * Returns a Flow that emits entries of one itemType, newest viewedAt first, and emits again
   * after any change to view_history.
   */
  public override fun getHistoryByType(type: String): Flow<List<ViewHistoryEntity>> {
    val _sql: String = "SELECT * FROM view_history WHERE itemType = ? ORDER BY viewedAt DESC"
    return createFlow(__db, false, arrayOf("view_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        // Columns are found by name, so the order of SELECT * does not matter; a missing column
        // throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfTitleOrContent: Int = getColumnIndexOrThrow(_stmt, "titleOrContent")
        val _columnIndexOfAuthorName: Int = getColumnIndexOrThrow(_stmt, "authorName")
        val _columnIndexOfAuthorAvatar: Int = getColumnIndexOrThrow(_stmt, "authorAvatar")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfMediaUrl: Int = getColumnIndexOrThrow(_stmt, "mediaUrl")
        val _columnIndexOfTimestampText: Int = getColumnIndexOrThrow(_stmt, "timestampText")
        val _columnIndexOfViewedAt: Int = getColumnIndexOrThrow(_stmt, "viewedAt")
        val _result: MutableList<ViewHistoryEntity> = mutableListOf()
        // Each step moves to the next row; if no rows match, the loop never runs and an empty list
        // is emitted.
        while (_stmt.step()) {
          val _item: ViewHistoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpItemType: String
          _tmpItemType = _stmt.getText(_columnIndexOfItemType)
          val _tmpTitleOrContent: String
          _tmpTitleOrContent = _stmt.getText(_columnIndexOfTitleOrContent)
          val _tmpAuthorName: String
          _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
          val _tmpAuthorAvatar: String?
          if (_stmt.isNull(_columnIndexOfAuthorAvatar)) {
            _tmpAuthorAvatar = null
          } else {
            _tmpAuthorAvatar = _stmt.getText(_columnIndexOfAuthorAvatar)
          }
          val _tmpIsVerified: Boolean
          val _tmp: Int
          // Any nonzero value counts as verified, so a stored 2 reads back as true.
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpMediaUrl: String?
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _tmpMediaUrl = null
          } else {
            _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl)
          }
          val _tmpTimestampText: String
          _tmpTimestampText = _stmt.getText(_columnIndexOfTimestampText)
          val _tmpViewedAt: Long
          _tmpViewedAt = _stmt.getLong(_columnIndexOfViewedAt)
          _item = ViewHistoryEntity(_tmpId,_tmpItemType,_tmpTitleOrContent,_tmpAuthorName,_tmpAuthorAvatar,_tmpIsVerified,_tmpMediaUrl,_tmpTimestampText,_tmpViewedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even if a read throws, so the prepared statement is always released.
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that has no row changes nothing and raises no error.
   */
  public override suspend fun deleteHistory(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM view_history WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // One step runs the DELETE; the statement returns no rows to read.
      _stmt.step()
    }
  }

  /**
   * Removes every entry of one itemType and leaves other types untouched.
   */
  public override suspend fun clearHistoryByType(type: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM view_history WHERE itemType = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, type)
      _stmt.step()
    }
  }

  /**
   * Empties the whole table, whatever the itemType.
   */
  public override suspend fun clearAllHistory(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM view_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The entity uses no custom type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
