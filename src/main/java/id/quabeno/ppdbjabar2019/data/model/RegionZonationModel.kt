/*
 * Serializable record tying a region code to its province, city, district and subdistrict names.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class RegionZonationModel(
    val code: String,
    val province: String,
    val city: String,
    val district: String,
    val subdistrict: String
): Serializable
