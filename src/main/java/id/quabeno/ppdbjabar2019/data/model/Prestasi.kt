/*
 * Serializable record of text fields and scores; score_akhir is typed Any, so serializing needs a
 * Serializable runtime value there.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class Prestasi(
    val score_akhir: Any,
    val name: String,
    val organizer: String,
    val level: String,
    val score_sertifikat: Int,
    val ranking: String,
    val type: String,
    val score_ujikom: Int
):Serializable
