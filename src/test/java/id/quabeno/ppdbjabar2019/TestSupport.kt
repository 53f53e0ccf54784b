/*
 * Helpers the tests share to run app code under Robolectric's paused main looper: reset wires
 * ApiNetwork to the lazily started local server and clears cached singletons, open starts an
 * activity with extras, and the waiting helpers advance looper time in small steps while sleeping
 * in real time, so server and worker threads can progress.
 */
package id.quabeno.ppdbjabar2019

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.source.local.MasterDatabase
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

import ppdbapi.PpdbApiServer

/**
 * Shared by the tests: one API stand-in per class loader, fresh singletons per test, and a wait
 * that runs the main looper while the background threads work.
 */
object TestSupport {

    /**
     * First access constructs and starts the server, which also sets url; reading url before that
     * throws, since it is lateinit.
     */
    val server: PpdbApiServer by lazy { PpdbApiServer().also { url = it.start() } }
    lateinit var url: String

    fun reset() {
        server
        ApiNetwork.baseUrl = url
        for (owner in listOf(MasterRepository::class.java, MasterDatabase::class.java)) {
            // Sets each class's static field named instance to null through reflection, so the
            // next lookup builds a fresh one; if the field is renamed, this throws.
            owner.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Where nothing listens: requests to it fail. */
    const val DEAD_URL = "http://127.0.0.1:1/api/apps/"

    inline fun <reified A : Activity> open(vararg extras: Pair<String, Any>): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), A::class.java)
        for ((key, value) in extras) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value as java.io.Serializable)
            }
        }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets background work and the main looper run for about 300 ms of real time. */
    fun settle() = repeat(10) {
        Thread.sleep(30)
        idleFor(30)
    }

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idleFor(10)
            if (condition()) return
            // Fails with IllegalStateException once the deadline passes; the condition is still
            // checked at least once, even with a zero timeout.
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
