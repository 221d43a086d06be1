/*
 * Declares the Room database that holds one table of Cachedata rows at schema version 1, and
 * exposes its DAO.
 */
package com.cylara.nhphris.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.cylara.nhphris.Interface.CachedataDao
import com.cylara.nhphris.database.DbTables.Cachedata

@Database(entities = [Cachedata::class], version = 1, exportSchema = false)
abstract class DatabaseHelper:RoomDatabase(){
    abstract fun CachedataDao(): CachedataDao
}
