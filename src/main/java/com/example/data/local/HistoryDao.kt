/*
 * Declares Room operations on view_history: it upserts one viewed item, streams one itemType's
 * items newest first, and deletes by id, by type or all at once.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    /**
     * Viewing the same id again replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(item: ViewHistoryEntity)

    /**
     * Latest viewedAt first.
     */
    @Query("SELECT * FROM view_history WHERE itemType = :type ORDER BY viewedAt DESC")
    fun getHistoryByType(type: String): Flow<List<ViewHistoryEntity>>

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM view_history WHERE id = :id")
    suspend fun deleteHistory(id: String)

    @Query("DELETE FROM view_history WHERE itemType = :type")
    suspend fun clearHistoryByType(type: String)

    @Query("DELETE FROM view_history")
    suspend fun clearAllHistory()
}
