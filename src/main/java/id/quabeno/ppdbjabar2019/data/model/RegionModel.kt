/*
 * Serializable pair of an integer id and a name; equality compares both fields.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class RegionModel(
    val id: Int,
    val name: String
): Serializable
