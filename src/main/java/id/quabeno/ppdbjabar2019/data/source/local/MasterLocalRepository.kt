/*
 * MasterDataSource backed by one private preferences file and a Room province DAO. Preference
 * writes use apply(), which returns at once and writes to disk in the background. Province tasks
 * go to an executor held in the companion, so every instance shares it. An insert queued before a
 * getProvinsi is therefore visible to that read.
 */
package id.quabeno.ppdbjabar2019.data.source.local

import android.content.Context
import android.os.Handler
import android.os.Looper

import id.quabeno.ppdbjabar2019.data.MasterDataSource
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity

import java.util.concurrent.Executors

/**
 * The registrant code and the show-case flag live in SharedPreferences; provinces live in Room.
 * Room work runs on one background thread, in call order, and results come back on the main
 * thread.
 */
class MasterLocalRepository(context: Context) : MasterDataSource {

    /**
     * Every instance opens the same file by name, so they all see one set of values.
     */
    private val preferences = context.getSharedPreferences("ppdbjabar2019", Context.MODE_PRIVATE)
    private val provincesDao = MasterDatabase.getInstance(context).provincesDao()
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * Reads false until something has been written under this key.
     */
    override var firstTimeShowCaseSchool: Boolean
        get() = preferences.getBoolean(KEY_SHOW_CASE_SCHOOL, false)
        set(data) = preferences.edit().putBoolean(KEY_SHOW_CASE_SCHOOL, data).apply()

    override fun saveCodePendaftar(data: String) =
        preferences.edit().putString(KEY_CODE_PENDAFTAR, data).apply()

    /**
     * Returns an empty string when no code was saved; the elvis also covers getString's nullable
     * return.
     */
    override fun getCodePendaftar(): String = preferences.getString(KEY_CODE_PENDAFTAR, "") ?: ""

    override fun getProvinsi(callback: MasterDataSource.CallbackProvince) {
        diskIO.execute {
            // The query runs off the main thread, where Room refuses queries by default, and the
            // result is posted back before the callback runs.
            val data = provincesDao.getListProvinsi()
            mainThread.post { callback.onSuccess(data) }
        }
    }

    override fun insertProvince(province: ProvincesEntity) {
        // The caller gets no completion signal; ordering on the shared executor is what makes a
        // later read see the row.
        diskIO.execute { provincesDao.insertProvince(province) }
    }

    companion object {
        private const val KEY_CODE_PENDAFTAR = "code_pendaftar"
        private const val KEY_SHOW_CASE_SCHOOL = "first_time_show_case_school"
        /**
         * Because this executor lives in the companion, all repository instances queue their Room
         * work on one thread, so those tasks never overlap.
         */
        private val diskIO = Executors.newSingleThreadExecutor()
    }
}
