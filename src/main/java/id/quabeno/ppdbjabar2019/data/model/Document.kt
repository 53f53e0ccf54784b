/*
 * Serializable record of a Prestasi value plus three boolean flags.
 */
package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

data class Document (
    val prestasi: Prestasi,
    val akta: Boolean,
    val ijazah: Boolean,
    val surat_tanggung_jawab: Boolean
): Serializable
