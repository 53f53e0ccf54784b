/*
 * Serializable school entry with name and address parts; coordinates stay strings and need
 * parsing, while jarak is already a Double.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class SchoolNameModel(
    val name: String,
    val coordinate_lat: String,
    val coordinate_lng: String,
    val address_city: String,
    val address_district: String,
    val address_subdistrict: String,
    val address: String,
    val jarak: Double
): Serializable
