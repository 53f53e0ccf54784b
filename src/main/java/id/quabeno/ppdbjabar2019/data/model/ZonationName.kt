/*
 * Serializable pair of a city string and its zonasi string.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class ZonationName(
    val city: String,
    val zonasi: String
): Serializable
