/*
 * Stateless helpers: a check for a connected active network, and a great-circle distance between
 * two coordinates.
 */
package id.quabeno.ppdbjabar2019.common

import android.content.Context
import android.net.ConnectivityManager

object Constant {

    @Suppress("DEPRECATION")
    fun isMobileConnected(context: Context): Boolean {
        // activeNetworkInfo is null when no network is active, and the comparison with true turns
        // that null into false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Great-circle distance between two points; unit "K" gives kilometres, anything else statute
     * miles.
     */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double, unit: String): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        // This is the haversine term; for two points one degree of latitude apart on one meridian,
        // a = sin²(0.5°) ≈ 0.0000762 and km ≈ 111.2.
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                Math.sin(dLon / 2) * Math.sin(dLon / 2)
        val km = 2 * 6371.0088 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        // Only an exact "K" gives kilometres, so "k" yields miles: 111.2 km becomes about 69.1.
        return if (unit == "K") km else km / 1.609344
    }
}
