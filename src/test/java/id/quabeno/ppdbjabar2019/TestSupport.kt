package id.quabeno.ppdbjabar2019

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.source.local.MasterDatabase
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork

import org.robolectric.Shadows.shadowOf

import ppdbapi.PpdbApiServer

/**
 * Shared by the tests: one API stand-in per class loader, fresh singletons per test, and a wait
 * that runs the main looper while the background threads work.
 */
object TestSupport {

    val server: PpdbApiServer by lazy { PpdbApiServer().also { url = it.start() } }
    lateinit var url: String

    fun reset() {
        server
        ApiNetwork.baseUrl = url
        for (owner in listOf(MasterRepository::class.java, MasterDatabase::class.java)) {
            owner.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
