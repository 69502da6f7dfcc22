package com.prireto.lebai

import android.os.Looper
import backend.Server
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Shared by the tests: runs the backend replacement in-process, points the app's plain-http requests
 * at it through the JVM proxy setting, and waits on the main looper for the app's responses.
 */
class Backend : ExternalResource() {
    lateinit var server: Server
    private val console = ByteArrayOutputStream()
    private val out = System.out

    override fun before() {
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { console.write(b); out.write(b) }
        }, true))
        server = Server.start(0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
    }

    override fun after() {
        server.stop()
        System.setOut(out)
    }

    /** The last SMS code the server "sent" to this phone. */
    fun smsCode(phone: String): String =
        Regex("\\[sms] $phone type=\\d code=(\\d+)").findAll(console.toString()).last().groupValues[1]

    /** Runs the main looper until the condition holds (responses arrive on other threads). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
