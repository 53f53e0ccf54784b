/*
 * Serializable wrapper holding a single string in its data field.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class PrivacyModel(
    val data: String
): Serializable
