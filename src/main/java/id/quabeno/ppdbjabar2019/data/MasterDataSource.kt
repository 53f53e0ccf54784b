/*
 * Contract shared by the repository and its local store: a flag, a saved code string, and reading
 * and inserting provinces.
 */
package id.quabeno.ppdbjabar2019.data

import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity

interface MasterDataSource {

    var firstTimeShowCaseSchool: Boolean

    fun saveCodePendaftar(data: String)

    fun getCodePendaftar(): String

    interface CallbackProvince {
        fun onSuccess(data: List<ProvincesEntity>)
    }

    fun getProvinsi(callback: CallbackProvince)

    fun insertProvince(province: ProvincesEntity)
}
