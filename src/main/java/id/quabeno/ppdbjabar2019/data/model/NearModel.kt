/*
 * Serializable value holding two strings, compared field by field for equality.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class NearModel(
    val city: String,
    val zonasi: String
): Serializable
