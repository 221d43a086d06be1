/*
 * Declares the Room operations on the Cachedata table: insert, delete, read all rows or only those
 * of one CacheType, clear the table, and overwrite the data column of one row.
 */
package com.cylara.nhphris.Interface

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.cylara.nhphris.database.DbTables.Cachedata

@Dao
interface CachedataDao {
    @Insert
    fun insertAll(vararg rows: Cachedata)

    @Delete
    fun delete(row: Cachedata)

    @Query("SELECT * FROM Cachedata")
    fun getAll(): List<Cachedata>

    @Query("SELECT * FROM Cachedata where CacheType =:cachetype")
    fun getAllCacheType(cachetype:String) : List<Cachedata>

    @Insert
    fun createAll(objects: List<Cachedata>)

    @Query("DELETE FROM Cachedata")
    fun deleteAll()

    /**
     * Only the data column of the row with the matching ID changes, and an id that matches no row
     * changes nothing.
     */
    @Query("UPDATE Cachedata SET data = :datalist where ID = :id")
    fun update(id:Int,datalist:String)
}
