/*
 * Writes a ChatEntity into the chats table: createQuery supplies the upsert statement and bind
 * fills its eleven placeholders in column order.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class ChatEntityInsertAdapter : EntityInsertAdapter<ChatEntity>() {
  /**
   * OR REPLACE makes a second insert with an existing id overwrite that row instead of failing.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `chats` (`id`,`threadId`,`senderId`,`senderName`,`senderAvatar`,`isVerified`,`lastMessage`,`timestamp`,`isVoiceMessage`,`isMissedCall`,`unreadCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChatEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.threadId)
    statement.bindText(3, entity.senderId)
    statement.bindText(4, entity.senderName)
    statement.bindText(5, entity.senderAvatar)
    // Booleans are stored as integers, true as 1 and false as 0, since SQLite has no boolean type.
    val _tmp: Int = if (entity.isVerified) 1 else 0
    statement.bindLong(6, _tmp.toLong())
    statement.bindText(7, entity.lastMessage)
    statement.bindText(8, entity.timestamp)
    val _tmp_1: Int = if (entity.isVoiceMessage) 1 else 0
    statement.bindLong(9, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isMissedCall) 1 else 0
    statement.bindLong(10, _tmp_2.toLong())
    statement.bindLong(11, entity.unreadCount.toLong())
  }
}
