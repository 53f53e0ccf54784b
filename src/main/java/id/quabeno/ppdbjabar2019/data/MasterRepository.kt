/*
 * Serves the data source contract by forwarding every call to the wrapped local source, so the
 * flag, code and province reads and writes all end up there.
 */
package id.quabeno.ppdbjabar2019.data

import id.quabeno.ppdbjabar2019.data.source.local.MasterLocalRepository
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork

class MasterRepository
constructor(
    val local: MasterDataSource,
    val mApi: ApiNetwork
) : MasterDataSource {


    override fun getCodePendaftar(): String = local.getCodePendaftar()

    override var firstTimeShowCaseSchool: Boolean
        get() = local.firstTimeShowCaseSchool
        set(data) {local.firstTimeShowCaseSchool = data}

    override fun saveCodePendaftar(data: String) = local.saveCodePendaftar(data)


    companion object {
        private var instance: MasterRepository? = null
        @JvmStatic
        fun getInstance(mMasterLocalDataSource: MasterLocalRepository) : MasterRepository {
            // Lazy singleton: the check outside the lock skips locking once built, and the check
            // inside stops two threads each creating one. Later calls ignore their argument and
            // return the first instance.
            return instance ?: synchronized(MasterRepository::class.java) {
                return instance ?: MasterRepository(mMasterLocalDataSource, ApiNetwork).apply { instance = this }
            }
        }
    }



    override fun getProvinsi(callback: MasterDataSource.CallbackProvince) {
        // Relays the local result to the caller unchanged; the callback has only onSuccess, so no
        // failure path reaches it.
        local.getProvinsi(object : MasterDataSource.CallbackProvince {
            override fun onSuccess(data: List<ProvincesEntity>) {
                callback.onSuccess(data)
            }
        })
    }

    override fun insertProvince(province: ProvincesEntity) {
        local.insertProvince(province)
    }


}
