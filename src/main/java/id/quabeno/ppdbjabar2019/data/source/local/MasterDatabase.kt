/*
 * Room database holding only the provinsi table. getInstance lazily builds one shared master.db
 * under a lock, so concurrent first callers cannot create two databases.
 */
package id.quabeno.ppdbjabar2019.data.source.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import id.quabeno.ppdbjabar2019.data.source.local.dao.ProvincesDao
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity

@Database(entities = [(ProvincesEntity::class)], version = 1)
abstract class MasterDatabase: RoomDatabase() {

    abstract fun provincesDao() : ProvincesDao

    companion object {
        private var instance: MasterDatabase? = null
        private val lock = Any()

        /**
         * The database is built from the application context, so the cached instance keeps no
         * Activity alive, and every later call returns that same object whatever context it is
         * given.
         */
        fun getInstance(context: Context): MasterDatabase {
            synchronized(lock) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        MasterDatabase::class.java, "master.db"
                    )
                        .build()
                }

                // The cast cannot fail, because instance was set just above while the lock was
                // held.
                return instance as MasterDatabase
            }
        }
    }
}
