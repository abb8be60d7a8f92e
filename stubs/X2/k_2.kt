// Stand-in for Flutter's binary messenger (minified name): channel name to handler; records and
// prints what Java sends to the Dart side.
package X2

class k_2 {
    val handlers = HashMap<String, J5.n_2>()
    val sent = ArrayList<String>()

    /** Delivers a call from the Dart side; a handler that throws replies an error. */
    fun call(channel: String, method: String, arguments: Any?): I5.j_2 {
        val result = I5.j_2()
        val handler = handlers[channel] ?: return result.also { it.b() }
        try {
            handler.onMethodCall(J5.m_2(method, arguments), result)
        } catch (error: RuntimeException) {
            result.c("error", error.message, null)
        }
        return result
    }

    fun send(channel: String, method: String, arguments: Any?) {
        val line = "$channel $method $arguments"
        sent.add(line)
        println("to dart: $line")
    }
}
