/*
 * Declares the saved_items queries: a type-filtered list, newest first, an existence check by id,
 * and writes that insert, replace or delete a single row by id.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SavedDao {
    /**
     * Latest savedAt first.
     */
    @Query("SELECT * FROM saved_items WHERE itemType = :type ORDER BY savedAt DESC")
    fun getSavedItemsByType(type: String): Flow<List<SavedItemEntity>>

    /**
     * Yields true when any row has that id.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM saved_items WHERE id = :id)")
    suspend fun isItemSaved(id: String): Boolean

    /**
     * Saving the same id again replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSavedItem(item: SavedItemEntity)

    @Query("DELETE FROM saved_items WHERE id = :id")
    suspend fun deleteSavedItem(id: String)
}
