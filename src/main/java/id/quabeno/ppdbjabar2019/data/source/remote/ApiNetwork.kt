/*
 * Each API call is built as a lazy RxJava Single. request joins baseUrl and an endpoint path,
 * sends attr as a JSON POST or makes a GET when attr is null, and runs the call with a shared
 * OkHttp client. Gson then parses the body into the BaseResponse type named by a TypeToken. Any
 * error that is not already an ANError is wrapped into one. The Single-returning methods do
 * nothing until subscribed; the do… methods pass their Single to deliver, which subscribes at
 * once.
 */
package id.quabeno.ppdbjabar2019.data.source.remote

import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import id.quabeno.ppdbjabar2019.BuildConfig
import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.RegionModel
import id.quabeno.ppdbjabar2019.data.model.RegionZonationModel
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel
import id.quabeno.ppdbjabar2019.data.model.SchoolModel
import id.quabeno.ppdbjabar2019.data.model.ZonationModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

import java.lang.reflect.Type

/**
 * Talks to the admission API: attr goes out as the JSON body, the BaseResponse envelope comes
 * back. The callback forms deliver on the main thread; a failure arrives as ANError.
 */
object ApiNetwork : ApiHelper {

    /**
     * BuildConfig.MAIN_URL unless the system property "ppdb.api.url" points elsewhere.
     */
    var baseUrl: String = System.getProperty("ppdb.api.url") ?: BuildConfig.MAIN_URL

    /**
     * A single client serves every call, so connections and threads are pooled across requests.
     */
    private val client = OkHttpClient()
    private val gson = Gson()
    /**
     * Media type attached to every JSON request body.
     */
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    override fun searchRegistrant(attr: JSONObject): Single<BaseResponse<RegistrantModel>> =
        request(ApiEndPoint.API_SEARCH_REGISTRANT, attr, object : TypeToken<BaseResponse<RegistrantModel>>() {}.type)

    /**
     * Every "{id}" in the path is replaced with id exactly as given, with no URL encoding.
     */
    override fun detailRegistrant(id: String, attr: JSONObject): Single<BaseResponse<RegistrantModel>> =
        request(ApiEndPoint.API_DETAIL_REGISTRANT.replace("{id}", id), attr,
            object : TypeToken<BaseResponse<RegistrantModel>>() {}.type)

    /**
     * A null attr makes request leave the method as GET with no body.
     */
    override fun getRegionFromProvince(): Single<BaseResponse<List<RegionModel>>> =
        request(ApiEndPoint.API_REGION, null, object : TypeToken<BaseResponse<List<RegionModel>>>() {}.type)

    override fun getRegionZonation(attr: JSONObject): Single<BaseResponse<List<RegionZonationModel>>> =
        request(ApiEndPoint.API_REGION_ZONATION, attr,
            object : TypeToken<BaseResponse<List<RegionZonationModel>>>() {}.type)

    /**
     * page and limit are appended as a query string; for example, page 2 and limit 10 give
     * API_SCHOOL + "?page=2&limit=10".
     */
    override fun getSchoolByCity(attr: JSONObject, page: Int, limit: Int): Single<BaseResponse<SchoolModel>> =
        request("${ApiEndPoint.API_SCHOOL}?page=$page&limit=$limit", attr,
            object : TypeToken<BaseResponse<SchoolModel>>() {}.type)

    override fun getZonation(attr: JSONObject): Single<BaseResponse<ZonationModel>> =
        request(ApiEndPoint.API_ZONATION, attr, object : TypeToken<BaseResponse<ZonationModel>>() {}.type)

    /**
     * Calling any do… method starts the HTTP call immediately, and the result reaches the callback
     * later on the main thread.
     */
    fun doGetRegionRequest(callback: ApiCallback.BaseResponseCallback<List<RegionModel>>) =
        deliver(getRegionFromProvince(), callback)

    fun doGetRegionZonationRequest(attr: JSONObject, callback: ApiCallback.BaseResponseCallback<List<RegionZonationModel>>) =
        deliver(getRegionZonation(attr), callback)

    fun doSearchRegistrantRequest(attr: JSONObject, callback: ApiCallback.BaseResponseCallback<RegistrantModel>) =
        deliver(searchRegistrant(attr), callback)

    fun doDetailRegistrantRequest(id: String, attr: JSONObject, callback: ApiCallback.BaseResponseCallback<RegistrantModel>) =
        deliver(detailRegistrant(id, attr), callback)

    fun doGetSchoolRequest(attr: JSONObject, page: Int, limit: Int, callback: ApiCallback.BaseResponseCallback<SchoolModel>) =
        deliver(getSchoolByCity(attr, page, limit), callback)

    fun doGetZonation(attr: JSONObject, callback: ApiCallback.BaseResponseCallback<ZonationModel>) =
        deliver(getZonation(attr), callback)

    /**
     * Generic T is erased at runtime, so the type argument is what tells Gson the element classes;
     * it must describe BaseResponse<T>.
     */
    private fun <T> request(path: String, attr: JSONObject?, type: Type): Single<BaseResponse<T>> =
        Single.fromCallable<BaseResponse<T>> {
            // baseUrl is read when the call runs, so changing it only affects later requests; path
            // is appended as given.
            val builder = Request.Builder().url(baseUrl + path)
            if (attr != null) builder.post(RequestBody.create(JSON, attr.toString()))
            // execute() blocks until the response arrives, and use closes the response on every
            // path, including the throw below.
            client.newCall(builder.build()).execute().use { response ->
                val body = response.body()?.string() ?: ""
                // A non-2xx status such as 404 becomes an ANError with errorCode 404, and the body
                // text is not kept.
                if (!response.isSuccessful) {
                    throw ANError().apply {
                        errorCode = response.code()
                        errorDetail = "responseFromServerError"
                    }
                }
                // Malformed JSON makes Gson throw, and an empty body parses to null, which RxJava
                // rejects as an error. Both cases end as an ANError with errorDetail
                // "connectionError".
                gson.fromJson<BaseResponse<T>>(body, type)
            }
        }.onErrorResumeNext { e: Throwable ->
            Single.error(e as? ANError ?: ANError(e).apply { errorDetail = "connectionError" })
        }

    /**
     * subscribeOn moves the blocking call to the IO pool, and observeOn delivers success and error
     * on the main thread, where callbacks may touch views.
     */
    private fun <T> deliver(single: Single<BaseResponse<T>>, callback: ApiCallback.BaseResponseCallback<T>) {
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) }, { callback.onError(it) })
    }
}
