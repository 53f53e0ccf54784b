/*
 * Serializable wrapper for school details, with current-page, page-count and total-data counters.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class SchoolModel(
    val currentPage: Int,
    val totalPage: Int,
    val totalData: Int,
    val data: List<DetailSchoolModel>
): Serializable
