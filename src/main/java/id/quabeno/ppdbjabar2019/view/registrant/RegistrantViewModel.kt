/*
 * Wraps the registrant search and detail API calls and the stored registrant code from
 * MasterRepository. Results go out through one-shot SingleLiveEvent objects for the screen to
 * observe. A successful detail request also caches its model in registrantDetailModel, and the
 * menu fragments read that field when their views are created. The detail call therefore has to
 * finish before those fragments show data.
 */
package id.quabeno.ppdbjabar2019.view.registrant

import androidx.lifecycle.ViewModel
import id.quabeno.ppdbjabar2019.common.SingleLiveEvent
import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel
import id.quabeno.ppdbjabar2019.data.source.remote.ApiCallback
import org.json.JSONException
import org.json.JSONObject
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

class RegistrantViewModel(private val repo: MasterRepository) : ViewModel() {

    /**
     * Null until a detail request succeeds. A later failed request does not reset it, so it keeps
     * the last loaded model.
     */
    var registrantDetailModel : RegistrantModel?=null

    val searchSuccessEvent=SingleLiveEvent<RegistrantModel>()
    /**
     * Carries no payload, and failures from both searchRegistrant and detailRegistrant fire it.
     */
    val searchFailEvent=SingleLiveEvent<Void>()
    val detailSuccessEvent=SingleLiveEvent<RegistrantModel>()

    fun searchRegistrant(search:String){
        val json=JSONObject()
        // The search term is sent as the "search" field of the JSON request body.
        json.put("search",search)
        repo.mApi.doSearchRegistrantRequest(json,object:ApiCallback.BaseResponseCallback<RegistrantModel>{
            override fun onSuccess(data: BaseResponse<RegistrantModel>?) {
                searchSuccessEvent.value=data?.data
            }

            override fun onError(err: Throwable?) {
                err?.printStackTrace()
                searchFailEvent.call()
            }
        })
    }

    fun saveRegistrantCode(data:String){
        repo.saveCodePendaftar(data)
    }

    fun getRegistrantCode():String= repo.getCodePendaftar()

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun detailRegistrant(id:String){
        repo.mApi.doDetailRegistrantRequest(id, JSONObject(), object:ApiCallback.BaseResponseCallback<RegistrantModel>{
            override fun onSuccess(data: BaseResponse<RegistrantModel>?) {
                registrantDetailModel=data?.data
                detailSuccessEvent.value=data?.data
            }

            override fun onError(err: Throwable?) {
                err?.printStackTrace()
                searchFailEvent.call()
            }
        })
    }
}
