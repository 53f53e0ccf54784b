/*
 * One row of the provinsi table, keyed by a caller-supplied id.
 */
package id.quabeno.ppdbjabar2019.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey


@Entity(tableName = "provinsi")
data class ProvincesEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    val id: Int = 0,
    @ColumnInfo(name = "name")
    val name: String
)
