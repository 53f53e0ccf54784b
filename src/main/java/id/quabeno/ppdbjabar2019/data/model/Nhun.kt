/*
 * Serializable record keeping five scores as Strings, so callers must parse them before doing
 * arithmetic.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class Nhun(
    val _id: String,
    val score_bahasa: String,
    val score_english: String,
    val score_math: String,
    val score_physics: String,
    val score_total: String
):Serializable
