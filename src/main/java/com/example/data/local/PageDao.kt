/*
 * Declares the queries and inserts for the pages table. Room turns each annotated method into SQL.
 * The Flow methods emit again whenever the table changes, and the suspend methods run once.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PageDao {
    @Query("SELECT * FROM pages ORDER BY timeAndHelp DESC")
    fun getAllPagesFlow(): Flow<List<PageEntity>>

    /**
     * No ORDER BY, so row order is not guaranteed.
     */
    @Query("SELECT * FROM pages")
    suspend fun getAllPages(): List<PageEntity>

    /**
     * Returns null when no page has that id.
     */
    @Query("SELECT * FROM pages WHERE id = :id LIMIT 1")
    suspend fun getPageById(id: String): PageEntity?

    @Query("SELECT * FROM pages WHERE creatorId = :userId ORDER BY timeAndHelp DESC")
    fun getPagesByUser(userId: String): Flow<List<PageEntity>>

    /**
     * Inserting a page whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPage(page: PageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPages(pages: List<PageEntity>)

    @Query("DELETE FROM pages WHERE id = :id")
    suspend fun deletePage(id: String)
}
