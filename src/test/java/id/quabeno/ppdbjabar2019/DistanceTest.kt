package id.quabeno.ppdbjabar2019

import id.quabeno.ppdbjabar2019.common.Constant

import org.junit.Assert.assertEquals
import org.junit.Test

class DistanceTest {

    @Test
    fun kilometresBetweenKnownPoints() {
        // Gedung Sate, Bandung to Monas, Jakarta: about 119 km as the crow flies
        assertEquals(119.1, Constant.distance(-6.9025, 107.6188, -6.1754, 106.8272, "K"), 0.5)
        assertEquals(111.19, Constant.distance(0.0, 0.0, 0.0, 1.0, "K"), 0.05)
        assertEquals(0.0, Constant.distance(-6.9, 107.6, -6.9, 107.6, "K"), 1e-9)
    }
}
