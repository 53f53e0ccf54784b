/*
 * Serializable school record; coordinates are kept as strings, so callers must parse them before
 * using them as numbers.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class DetailSchoolModel(
    val _id: String,
    val name: String,
    val address_city: String,
    val address_district: String,
    val address_subdistrict: String,
    val address: String,
    val coordinate_lat: String,
    val coordinate_lng: String
) : Serializable
