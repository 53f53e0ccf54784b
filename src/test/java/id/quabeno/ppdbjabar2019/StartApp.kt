/*
 * A single Robolectric test used as a launcher: reset starts the local server and points the app
 * at it, and the home screen is read and drawn only after the app has made a request and its
 * window is laid out.
 */
package id.quabeno.ppdbjabar2019

import android.graphics.Bitmap
import android.graphics.Canvas

import id.quabeno.ppdbjabar2019.view.main.MainActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The README's start command: the API stand-in on loopback, MainActivity resumed under
 * Robolectric, the home screen's texts printed and its picture written to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        TestSupport.reset()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitUntil { TestSupport.server.requests() > 0 }
        // Layout must finish first; an unlaid decor view has zero size, and createBitmap throws on
        // that.
        TestSupport.waitUntil { activity.window.decorView.isLaidOut }
        val root = activity.window.decorView
        TestSupport.texts(root).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen written to target/home.png")
        TestSupport.server.stop()
    }
}
