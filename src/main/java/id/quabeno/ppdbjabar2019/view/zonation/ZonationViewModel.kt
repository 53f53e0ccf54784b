/*
 * Requests zonation data through the repository's API and reports the outcome as one-shot events:
 * zonationEvent carries the ZonationModel on success, and errorEvent fires on an error or a
 * response without data. On success, listSchool is replaced by the response's school list.
 * getZonation neither reads nor writes codeZonation, lat or long.
 */
package id.quabeno.ppdbjabar2019.view.zonation

import androidx.lifecycle.ViewModel

import id.quabeno.ppdbjabar2019.common.SingleLiveEvent
import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.SchoolNameModel
import id.quabeno.ppdbjabar2019.data.model.ZonationModel
import id.quabeno.ppdbjabar2019.data.source.remote.ApiCallback

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import org.json.JSONException
import org.json.JSONObject

class ZonationViewModel(private val repo: MasterRepository) : ViewModel() {
    val zonationEvent = SingleLiveEvent<ZonationModel>()
    /**
     * This event carries no payload and only signals a failure.
     */
    val errorEvent = SingleLiveEvent<Void>()
    var listSchool = arrayListOf<SchoolNameModel>()
    var codeZonation: String = ""
    var lat: Double = 0.0
    var long: Double = 0.0

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun getZonation(attr: JSONObject) {
        repo.mApi.doGetZonation(attr, object : ApiCallback.BaseResponseCallback<ZonationModel> {
            override fun onSuccess(data: BaseResponse<ZonationModel>?) {
                // A response without data is reported as a failed request.
                if (data?.data == null) return errorEvent.call()
                // The event is set before listSchool is refreshed, so code reacting to it must not
                // assume listSchool already holds the new schools.
                zonationEvent.value = data.data
                // This empties the old list object itself, so anyone still holding that reference
                // sees it empty.
                listSchool.clear()
                // listSchool becomes the response's own school_id list, not a copy of it, or an
                // empty list when the response has none.
                listSchool = data.data.school_id as? ArrayList<SchoolNameModel> ?: arrayListOf()
            }

            override fun onError(err: Throwable?) {
                // The stack trace is printed only when err is non-null, but errorEvent fires
                // either way.
                err?.printStackTrace()
                errorEvent.call()
            }
        })
    }
}
