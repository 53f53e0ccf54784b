/*
 * Serializable record of an option's id, name, type, no_color_blind value and quota figures.
 */
package id.quabeno.ppdbjabar2019.data

import java.io.Serializable

data class OptionModel (
    val _id: String,
    val no_color_blind: Int,
    val name: String,
    val quota_per_class: String,
    val type: String,
    val rombel: Long,
    val total_quota: Long
): Serializable
