/*
 * Loads the province list for the main screen and reports progress through three one-shot events.
 * getProvince asks the repository for stored provinces, and a non-empty result signals success at
 * once. An empty store signals loading and fetches regions from the API, saving each one as a
 * province. A failed fetch ends in errorEvent.
 */
package id.quabeno.ppdbjabar2019.view.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.androidnetworking.error.ANError
import id.quabeno.ppdbjabar2019.common.SingleLiveEvent
import id.quabeno.ppdbjabar2019.data.MasterDataSource
import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.RegionModel
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity
import id.quabeno.ppdbjabar2019.data.source.remote.ApiCallback

class MainViewModel(private val repo: MasterRepository) : ViewModel() {

    val getDataEvent = SingleLiveEvent<Void>()
    val successEvent = SingleLiveEvent<Void>()
    val errorEvent = SingleLiveEvent<Void>()

    fun getProvince() {
        repo.getProvinsi(object : MasterDataSource.CallbackProvince{
            override fun onSuccess(data: List<ProvincesEntity>) {
                // Only an empty local store triggers the network fetch, so provinces are
                // downloaded once and then read locally.
                if (data.isEmpty()) {
                    getDataEvent.call()
                    getRegionByProvince()
                } else {
                    successEvent.call()
                }
            }

        })
    }

    fun getRegionByProvince() {
        repo.mApi.doGetRegionRequest(object : ApiCallback.BaseResponseCallback<List<RegionModel>>{

            override fun onSuccess(data: BaseResponse<List<RegionModel>>?) {
                data?.data?.let {
                    for (i in it) {
                        // Each RegionModel is stored with only its id and name, inserted one at a
                        // time.
                        repo.insertProvince(ProvincesEntity(i.id, i.name))
                    }
                }
                // Fires even when the response or its data is null, so an empty reply still counts
                // as success.
                successEvent.call()
            }

            override fun onError(err: Throwable?) {
                if (err is ANError) {
                    Log.d("ErroCoy", err.errorDetail)
                } else {
                    err?.printStackTrace()
                }

                err?.printStackTrace()
                // MainFragment reacts to this by hiding the progress dialog, showing the error
                // banner and backing out.
                errorEvent.call()
            }
        })
    }
}
