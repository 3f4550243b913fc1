package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatDao {
    /**
     * Rows come back in insertion order, which replaceAllChats makes the server's order.
     */
    @Query("SELECT * FROM chats ORDER BY rowid")
    fun getAllChats(): Flow<List<ChatEntity>>

    /**
     * A row whose id already exists is deleted and inserted again, so it takes a new rowid and
     * moves to the end of getAllChats.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(chats: List<ChatEntity>)

    @Query("DELETE FROM chats")
    suspend fun clearChats()

    /**
     * One transaction, so observers never see the table empty between the delete and the insert.
     */
    @Transaction
    suspend fun replaceAllChats(chats: List<ChatEntity>) {
        // Clearing first drops every chat missing from the new list; insert alone would keep them.
        clearChats()
        insertChats(chats)
    }
}
