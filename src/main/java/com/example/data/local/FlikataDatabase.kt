/*
 * Declares the Room database with six entity tables and hands out one shared instance per process
 * through getDatabase, from which callers reach each table's DAO.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Raising the version with no migration makes fallbackToDestructiveMigration drop and recreate all
 * tables, losing stored rows.
 */
@Database(
    entities = [
        UserEntity::class,
        ChatEntity::class,
        PostEntity::class,
        PageEntity::class,
        ViewHistoryEntity::class,
        SavedItemEntity::class
    ],
    version = 10,
    exportSchema = false
)
abstract class FlikataDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun chatDao(): ChatDao
    abstract fun postDao(): PostDao
    abstract fun pageDao(): PageDao
    abstract fun historyDao(): HistoryDao
    abstract fun savedDao(): SavedDao

    companion object {
        /**
         * Volatile makes an instance written under the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: FlikataDatabase? = null

        fun getDatabase(context: Context): FlikataDatabase {
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    FlikataDatabase::class.java,
                    "flikata_database"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }
}
