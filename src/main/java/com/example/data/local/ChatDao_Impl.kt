/*
 * Implements ChatDao against the RoomDatabase passed in. getAllChats turns each row of chats into
 * a ChatEntity inside a flow that runs again when the chats table changes. insertChats and
 * clearChats each run as a write in their own transaction. replaceAllChats runs the interface's
 * default body inside one outer transaction. Every call goes through the stored database handle,
 * and the insert adapter is created once and reused for every insert.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class ChatDao_Impl(
  __db: RoomDatabase,
) : ChatDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insertChats call; each call hands it the whole list
   * and the current connection.
   */
  private val __insertAdapterOfChatEntity: EntityInsertAdapter<ChatEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfChatEntity = ChatEntityInsertAdapter()
  }

  /**
   * The flow's block runs again after any committed write that touches chats, so collectors get a
   * fresh full list each time; false means the read is not wrapped in a transaction.
   */
  public override fun getAllChats(): Flow<List<ChatEntity>> {
    val _sql: String = "SELECT * FROM chats ORDER BY rowid"
    // rowid follows insertion, so the rows keep the order they were inserted in.
    return createFlow(__db, false, arrayOf("chats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before stepping, and a missing
        // column throws instead of reading the wrong slot.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "threadId")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderAvatar: Int = getColumnIndexOrThrow(_stmt, "senderAvatar")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfLastMessage: Int = getColumnIndexOrThrow(_stmt, "lastMessage")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsVoiceMessage: Int = getColumnIndexOrThrow(_stmt, "isVoiceMessage")
        val _columnIndexOfIsMissedCall: Int = getColumnIndexOrThrow(_stmt, "isMissedCall")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _result: MutableList<ChatEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so an empty
        // table yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: ChatEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpThreadId: String
          _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpSenderName: String
          _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          val _tmpSenderAvatar: String
          _tmpSenderAvatar = _stmt.getText(_columnIndexOfSenderAvatar)
          val _tmpIsVerified: Boolean
          val _tmp: Int
          // The flags are stored as integers and any nonzero value reads as true, so a stored 2
          // gives true and only 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpLastMessage: String
          _tmpLastMessage = _stmt.getText(_columnIndexOfLastMessage)
          val _tmpTimestamp: String
          _tmpTimestamp = _stmt.getText(_columnIndexOfTimestamp)
          val _tmpIsVoiceMessage: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVoiceMessage).toInt()
          _tmpIsVoiceMessage = _tmp_1 != 0
          val _tmpIsMissedCall: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissedCall).toInt()
          _tmpIsMissedCall = _tmp_2 != 0
          val _tmpUnreadCount: Int
          // The count comes back as a Long and toInt() keeps only its low 32 bits, so a stored
          // 3000000000 would read as -1294967296.
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          _item = ChatEntity(_tmpId,_tmpThreadId,_tmpSenderId,_tmpSenderName,_tmpSenderAvatar,_tmpIsVerified,_tmpLastMessage,_tmpTimestamp,_tmpIsVoiceMessage,_tmpIsMissedCall,_tmpUnreadCount)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * The two booleans mark the call as a write and wrap it in a transaction, so a failure partway
   * through the list leaves none of it inserted; a row whose id already exists is replaced, as
   * ChatDao declares.
   */
  public override suspend fun insertChats(chats: List<ChatEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatEntity.insert(_connection, chats)
  }

  /**
   * Removes every row without reading any back; the use block closes the statement even if step()
   * throws.
   */
  public override suspend fun clearChats(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM chats"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * The interface body runs in one transaction; the nested calls join it, and the flow
   * re-queries once, after the commit.
   */
  public override suspend fun replaceAllChats(chats: List<ChatEntity>): Unit = performInTransactionSuspending(__db) {
    // super@ChatDao_Impl calls the default body declared in ChatDao, whose clearChats and
    // insertChats dispatch back to the overrides above; if the insert throws, the delete is rolled
    // back with it.
    super@ChatDao_Impl.replaceAllChats(chats)
  }

  public companion object {
    /**
     * Returns an empty list because every ChatEntity field maps straight to a TEXT or INTEGER
     * column with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
