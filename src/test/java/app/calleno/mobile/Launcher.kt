/*
 * Plays a scripted conversation against the real MainActivity, acting as the Dart side. Each line
 * of the calls file that is not blank and not a # comment has the form "channel method [json]".
 * The line is sent through the engine's messenger, and the reply is printed once it arrives. JSON
 * arguments become plain Kotlin maps, lists and null, so handlers never see org.json types. The
 * companion's await and json helpers are shared with the other test classes.
 */
package app.calleno.mobile

import android.os.Looper
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: boots the keystore stand-in, starts MainActivity under Robolectric and plays the
 * calls file named by -Dcalls as the Dart side, printing each call and its reply.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun play() {
        keystore.AndroidKeyStoreStandIn.install()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val messenger = controller.get().engine.messenger
        File(System.getProperty("calls", "calls/example.calls")).forEachLine { line ->
            if (line.isBlank() || line.startsWith("#")) return@forEachLine
            // limit = 3 keeps any spaces inside the JSON argument together, so ch m {"a": "b c"}
            // splits into three parts. A line holding a single word fails at parts[1].
            val parts = line.trim().split(" ", limit = 3)
            val arguments = parts.getOrNull(2)?.let { json(JSONTokener(it).nextValue()) }
            println("from dart: $line")
            println("reply: " + await(messenger.call(parts[0], parts[1], arguments)))
            // Idling after each reply runs whatever the handler posted to the main thread before
            // the next line is played.
            shadowOf(Looper.getMainLooper()).idle()
        }
        controller.destroy()
    }

    companion object {
        /** Idles the main looper until the reply comes. */
        fun await(result: I5.j_2): I5.j_2 {
            // The ten-second deadline turns a reply that never comes into a failed check reading
            // "no reply", instead of a hung run.
            val deadline = System.currentTimeMillis() + 10_000
            while (!result.done) {
                check(System.currentTimeMillis() < deadline) { "no reply" }
                shadowOf(Looper.getMainLooper()).idle()
                // The short sleep gives executor threads time to finish and post their reply,
                // which the next idle then delivers.
                Thread.sleep(2)
            }
            return result
        }

        /**
         * Converts recursively: JSONObject.NULL becomes null, while numbers, strings and booleans
         * pass through unchanged, as JSONTokener produced them.
         */
        fun json(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().associateWith { json(value.get(it)) }
            is JSONArray -> List(value.length()) { json(value.get(it)) }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
