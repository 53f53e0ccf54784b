/*
 * Immutable, Java-serializable record of three Double totals and three Int distance scores,
 * matched by their numeric suffix.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class Kombinasi(
    val _id: String,
    val kombinasi_total1: Double,
    val kombinasi_total2: Double,
    val kombinasi_total3: Double,
    val score_jarak_kombinasi1: Int,
    val score_jarak_kombinasi2: Int,
    val score_jarak_kombinasi3: Int
):Serializable
