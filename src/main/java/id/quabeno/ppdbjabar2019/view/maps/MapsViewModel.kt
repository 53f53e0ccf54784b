/*
 * Loads region names for zonation screens and hands them to observers through one-shot events.
 * getRegionforZonation sends a JSON request through the repository's API and routes the reply, by
 * the given type, to the city, district or subdistrict events. getProvince reads the repository's
 * province list into cityEvent, so both methods feed the same observer.
 */
package id.quabeno.ppdbjabar2019.view.maps

import androidx.lifecycle.ViewModel
import id.quabeno.ppdbjabar2019.common.SingleLiveEvent
import id.quabeno.ppdbjabar2019.data.MasterDataSource
import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.RegionZonationModel
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity
import id.quabeno.ppdbjabar2019.data.source.remote.ApiCallback
import org.json.JSONException
import org.json.JSONObject
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Locale

class MapsViewModel(private val repo: MasterRepository) : ViewModel() {

    val cityEvent = SingleLiveEvent<List<String>>()
    val districtEvent = SingleLiveEvent<List<String>>()
    val subDistrictEvent = SingleLiveEvent<List<String>>()
    val codeEvent = SingleLiveEvent<List<String>>()
    /**
     * Carries no payload; call() only signals that a region request failed.
     */
    val errorEvent = SingleLiveEvent<Void>()

    var city = ""
    var district = ""
    var subdistrict = ""
    var codeZonation = ""

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun getRegionforZonation(attr: JSONObject, type: String) {
        repo.mApi.doGetRegionZonationRequest(attr, object : ApiCallback.BaseResponseCallback<List<RegionZonationModel>> {
            override fun onSuccess(data: BaseResponse<List<RegionZonationModel>>?) {
                // The type is matched case-insensitively, so "City" picks the city branch; any
                // other value fires no event at all.
                when (type.lowercase(Locale.getDefault())) {
                    "district" -> districtEvent.value = data?.data?.map { it.district }?.distinct()
                    "city" -> cityEvent.value = data?.data?.map { it.city }?.distinct()
                    "subdistrict" -> {
                        // Neither list is deduplicated, so index i in the subdistrict list pairs
                        // with index i in the code list.
                        subDistrictEvent.value = data?.data?.map { it.subdistrict }
                        codeEvent.value = data?.data?.map { it.code }
                    }
                }
            }

            override fun onError(err: Throwable?) {
                err?.printStackTrace()
                errorEvent.call()
            }
        })
    }

    fun getProvince() {
        repo.getProvinsi(object : MasterDataSource.CallbackProvince {
            override fun onSuccess(data: List<ProvincesEntity>) {
                // An empty list leaves cityEvent unchanged, and this callback has no error path.
                if (data.isNotEmpty()) {
                    // distinct() keeps each name's first occurrence in its original order.
                    cityEvent.value = data.map { x-> x.name }.distinct()
                }
            }
        })
    }
}
