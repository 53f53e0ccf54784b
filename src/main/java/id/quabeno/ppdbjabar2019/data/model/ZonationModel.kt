package id.quabeno.ppdbjabar2019.data.model

import java.io.Serializable

/**
 * Serializable bundle of five lists; school_id and regionName both hold SchoolNameModel entries,
 * not identifiers or plain strings.
 */
data class ZonationModel(
    val region: List<String>,
    val school_id: List<SchoolNameModel>,
    val near: List<NearModel>,
    val regionName: List<SchoolNameModel>,
    val zonation: List<ZonationName>
): Serializable
