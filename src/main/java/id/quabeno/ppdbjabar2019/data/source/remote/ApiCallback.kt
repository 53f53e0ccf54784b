/*
 * Callback pair for API results: onSuccess may receive null, and onError may receive a null
 * Throwable.
 */
package id.quabeno.ppdbjabar2019.data.source.remote

import id.quabeno.ppdbjabar2019.data.model.BaseResponse

interface ApiCallback {

    interface BaseResponseCallback<T> {
        fun onSuccess(data: BaseResponse<T>?)
        fun onError(err: Throwable?)
    }

}
