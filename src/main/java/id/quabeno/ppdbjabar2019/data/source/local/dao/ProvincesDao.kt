/*
 * Room access to the provinsi table. Both calls block, so they must run off the main thread.
 */
package id.quabeno.ppdbjabar2019.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity

@Dao
interface ProvincesDao {

    @Query("SELECT * FROM provinsi")
    fun getListProvinsi(): List<ProvincesEntity>

    /**
     * An insert whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProvince(province: ProvincesEntity)
}
