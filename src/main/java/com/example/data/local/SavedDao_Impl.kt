/*
 * Implements SavedDao on a RoomDatabase with hand-written SQL. An insert adapter built at
 * construction binds the ten SavedItemEntity fields, and getSavedItemsByType maps rows back in the
 * same field order inside a Flow keyed to saved_items. isItemSaved is a one-shot read, while the
 * insert and the delete are one-shot writes run in transactions; each write makes every open flow
 * on saved_items re-query.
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
public class SavedDao_Impl(
  __db: RoomDatabase,
) : SavedDao {
  /**
   * The source of every connection and flow below; assigned once in init.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfSavedItemEntity: EntityInsertAdapter<SavedItemEntity>

  init {
    this.__db = __db
    // Built once and reused by every insertSavedItem call.
    this.__insertAdapterOfSavedItemEntity = object : EntityInsertAdapter<SavedItemEntity>() {
      // OR REPLACE lets saving the same id again overwrite the row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `saved_items` (`id`,`itemType`,`title`,`subtitleOrPrice`,`mediaUrl`,`authorOrSellerName`,`authorOrSellerAvatar`,`isVerified`,`originalId`,`savedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 10 follow the column list in createQuery; mediaUrl and authorOrSellerAvatar
      // are the only fields that may bind NULL.
      protected override fun bind(statement: SQLiteStatement, entity: SavedItemEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.itemType)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.subtitleOrPrice)
        val _tmpMediaUrl: String? = entity.mediaUrl
        if (_tmpMediaUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMediaUrl)
        }
        statement.bindText(6, entity.authorOrSellerName)
        val _tmpAuthorOrSellerAvatar: String? = entity.authorOrSellerAvatar
        if (_tmpAuthorOrSellerAvatar == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpAuthorOrSellerAvatar)
        }
        val _tmp: Int = if (entity.isVerified) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.originalId)
        // savedAt is already a Long, so it is bound without conversion and read back unchanged.
        statement.bindLong(10, entity.savedAt)
      }
    }
  }

  /**
   * Re-runs on every change to saved_items, not only on changes to rows of the given type. For
   * example, items saved at 100 and then at 200 come back as [200, 100]; saving the first one
   * again with savedAt 300 replaces its row and moves it to the front.
   */
  public override fun getSavedItemsByType(type: String): Flow<List<SavedItemEntity>> {
    val _sql: String = "SELECT * FROM saved_items WHERE itemType = ? ORDER BY savedAt DESC"
    return createFlow(__db, false, arrayOf("saved_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The type is bound as a parameter, never spliced into the SQL text.
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSubtitleOrPrice: Int = getColumnIndexOrThrow(_stmt, "subtitleOrPrice")
        val _columnIndexOfMediaUrl: Int = getColumnIndexOrThrow(_stmt, "mediaUrl")
        val _columnIndexOfAuthorOrSellerName: Int = getColumnIndexOrThrow(_stmt, "authorOrSellerName")
        val _columnIndexOfAuthorOrSellerAvatar: Int = getColumnIndexOrThrow(_stmt, "authorOrSellerAvatar")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfOriginalId: Int = getColumnIndexOrThrow(_stmt, "originalId")
        val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "savedAt")
        val _result: MutableList<SavedItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SavedItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpItemType: String
          _tmpItemType = _stmt.getText(_columnIndexOfItemType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubtitleOrPrice: String
          _tmpSubtitleOrPrice = _stmt.getText(_columnIndexOfSubtitleOrPrice)
          val _tmpMediaUrl: String?
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _tmpMediaUrl = null
          } else {
            _tmpMediaUrl = _stmt.getText(_columnIndexOfMediaUrl)
          }
          val _tmpAuthorOrSellerName: String
          _tmpAuthorOrSellerName = _stmt.getText(_columnIndexOfAuthorOrSellerName)
          val _tmpAuthorOrSellerAvatar: String?
          if (_stmt.isNull(_columnIndexOfAuthorOrSellerAvatar)) {
            _tmpAuthorOrSellerAvatar = null
          } else {
            _tmpAuthorOrSellerAvatar = _stmt.getText(_columnIndexOfAuthorOrSellerAvatar)
          }
          val _tmpIsVerified: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpOriginalId: String
          _tmpOriginalId = _stmt.getText(_columnIndexOfOriginalId)
          val _tmpSavedAt: Long
          // Read as a full Long, with no narrowing, unlike isVerified.
          _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
          _item = SavedItemEntity(_tmpId,_tmpItemType,_tmpTitle,_tmpSubtitleOrPrice,_tmpMediaUrl,_tmpAuthorOrSellerName,_tmpAuthorOrSellerAvatar,_tmpIsVerified,_tmpOriginalId,_tmpSavedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a read-only, non-transactional query.
   */
  public override suspend fun isItemSaved(id: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM saved_items WHERE id = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // EXISTS always yields one row holding 1 or 0.
        val _result: Boolean
        // The value is 1 or 0 and becomes the Boolean; if step yields no row, the result falls
        // back to false.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts one row in a write transaction; an existing id is overwritten, not duplicated.
   */
  public override suspend fun insertSavedItem(item: SavedItemEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSavedItemEntity.insert(_connection, item)
  }

  /**
   * An unknown id deletes nothing and does not fail.
   */
  public override suspend fun deleteSavedItem(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM saved_items WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * All fields map to text or integer columns directly, so no converters are listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
