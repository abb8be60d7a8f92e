// Stand-ins for Flutter's MethodChannel, MethodCall, MethodCallHandler and Result (minified names).
package J5

/** A method channel [name] on [messenger]. */
class p(val messenger: X2.k_2, val name: String) {
    /** Sets the handler, or clears it with null. */
    fun b(handler: n_2?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    /** Sends [method] to the Dart side. */
    fun a(method: String, arguments: Any?, callback: o_2?) = messenger.send(name, method, arguments)
}

/** A call: [a] the method, [b] the arguments. */
class m_2(@JvmField val a: String, @JvmField val b: Any?) {
    /** One argument of a map. */
    fun a(key: String): Any? = (b as Map<*, *>?)?.get(key)
}

fun interface n_2 {
    fun onMethodCall(call: m_2, result: o_2)
}

/** The reply to one call: [a] success, [b] not implemented, [c] error. */
interface o_2 {
    fun a(value: Any?)
    fun b()
    fun c(code: String, message: String?, details: Any?)
}
