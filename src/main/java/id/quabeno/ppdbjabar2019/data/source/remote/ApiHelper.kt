/*
 * Contract for the remote API calls, each returning an RxJava Single that emits one BaseResponse
 * wrapping that call's model. Five of the six methods take their request parameters as a
 * JSONObject and declare checked key-management, algorithm and JSON exceptions through @Throws, so
 * Java callers must catch them. getRegionFromProvince takes no input and declares none.
 */
package id.quabeno.ppdbjabar2019.data.source.remote

import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.RegionModel
import id.quabeno.ppdbjabar2019.data.model.RegionZonationModel
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel
import id.quabeno.ppdbjabar2019.data.model.SchoolModel
import id.quabeno.ppdbjabar2019.data.model.ZonationModel

import io.reactivex.Single

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import org.json.JSONException
import org.json.JSONObject

interface ApiHelper {

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun searchRegistrant(attr: JSONObject): Single<BaseResponse<RegistrantModel>>
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun detailRegistrant(id: String, attr: JSONObject): Single<BaseResponse<RegistrantModel>>

    fun getRegionFromProvince(): Single<BaseResponse<List<RegionModel>>>
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun getRegionZonation(attr: JSONObject): Single<BaseResponse<List<RegionZonationModel>>>
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun getSchoolByCity(attr: JSONObject, page: Int, limit: Int): Single<BaseResponse<SchoolModel>>
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun getZonation(attr: JSONObject): Single<BaseResponse<ZonationModel>>

}
