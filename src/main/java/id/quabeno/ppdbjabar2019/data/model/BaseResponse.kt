/*
 * Generic envelope pairing a numeric code and status text with a typed payload.
 */
package id.quabeno.ppdbjabar2019.data.model

data class BaseResponse <T>(
    val code: Long,
    val status: String,
    val data: T
)
