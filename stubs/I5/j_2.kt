// Stand-in for Flutter's reply to one call from the Dart side (minified name): it keeps the reply.
package I5

class j_2 : J5.o_2 {
    @Volatile @JvmField var done = false
    @JvmField var value: Any? = null
    @JvmField var error: String? = null

    override fun a(value: Any?) {
        this.value = value
        done = true
    }

    override fun b() = c("not_implemented", null, null)

    override fun c(code: String, message: String?, details: Any?) {
        error = if (message == null) code else "$code: $message"
        done = true
    }

    override fun toString() = if (error != null) "error $error" else "success $value"
}
