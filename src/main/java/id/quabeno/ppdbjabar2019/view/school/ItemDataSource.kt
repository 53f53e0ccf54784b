package id.quabeno.ppdbjabar2019.view.school

import android.os.Handler
import android.os.Looper

import androidx.paging.PageKeyedDataSource

import id.quabeno.ppdbjabar2019.data.model.BaseResponse
import id.quabeno.ppdbjabar2019.data.model.DetailSchoolModel
import id.quabeno.ppdbjabar2019.data.model.SchoolModel
import id.quabeno.ppdbjabar2019.data.source.remote.ApiCallback
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork

import org.json.JSONObject

/**
 * Loads schools filtered by city and name, PAGE_SIZE items per request. Only forward paging
 * happens, because loadBefore does nothing.
 */
class ItemDataSource(val mApi: ApiNetwork, val city: String, val name: String) : PageKeyedDataSource<Int, DetailSchoolModel>() {

    companion object{
        var PAGE_SIZE = 14
        var FIRST_PAGE = 1
    }
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, DetailSchoolModel>) {
        // FIRST_PAGE lives in the companion, so all instances share it. Resetting it here makes
        // every new source start from page 1.
        FIRST_PAGE = 1
        mApi.doGetSchoolRequest(JSONObject()
            .put("city",city)
            .put("name",name), FIRST_PAGE, PAGE_SIZE, object : ApiCallback.BaseResponseCallback<SchoolModel>{
            override fun onSuccess(data: BaseResponse<SchoolModel>?) {
                // A null body throws instead of delivering a page. Otherwise the next key is page
                // 2.
                callback.onResult(data?.data?.data ?: throw NullPointerException(), null, FIRST_PAGE + 1)
            }

            override fun onError(err: Throwable?) {
                // The first page is asked for again after a pause, until this source is replaced.
                Handler(Looper.getMainLooper()).postDelayed({ if (!isInvalid) loadInitial(params, callback) }, 3000)
            }
        })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, DetailSchoolModel>) {
        // params.key holds the page being requested, so sources do not share it. The first
        // loadAfter after loadInitial requests page 2.
        mApi.doGetSchoolRequest(JSONObject()
            .put("city",city)
            .put("name",name), params.key, PAGE_SIZE, object : ApiCallback.BaseResponseCallback<SchoolModel>{
            override fun onSuccess(data: BaseResponse<SchoolModel>?) {
                // A key is given while the requested page is within totalPage. With totalPage 3,
                // the page-4 response passes null and paging ends.
                val key = if (params.key <= data?.data?.totalPage ?: throw NullPointerException())  params.key + 1 else null
                callback.onResult(data?.data?.data ?: throw NullPointerException(), key)
            }

            override fun onError(err: Throwable?) {
                // The same page is asked for again after a pause, until this source is replaced.
                Handler(Looper.getMainLooper()).postDelayed({ if (!isInvalid) loadAfter(params, callback) }, 3000)
            }
        })
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, DetailSchoolModel>) {}
}
