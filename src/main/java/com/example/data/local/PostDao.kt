package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PostDao {
    /**
     * Rows come back in insertion order, which replaceAllPosts makes the server's feed order.
     */
    @Query("SELECT * FROM posts ORDER BY rowid")
    fun getAllPosts(): Flow<List<PostEntity>>

    /**
     * REPLACE deletes a clashing row and inserts anew with a fresh rowid, so a re-sent post moves
     * to the end of getAllPosts' order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosts(posts: List<PostEntity>)

    @Query("DELETE FROM posts")
    suspend fun clearPosts()

    /**
     * One transaction, so observers never see the table empty between the delete and the insert.
     */
    @Transaction
    suspend fun replaceAllPosts(posts: List<PostEntity>) {
        // Clearing first drops posts missing from the new list; insertPosts then sets the order.
        clearPosts()
        insertPosts(posts)
    }

    @Query("DELETE FROM posts WHERE id = :id")
    suspend fun deletePost(id: String)
}
