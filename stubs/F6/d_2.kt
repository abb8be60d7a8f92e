// Stand-in for kotlinx.serialization's SerializationException (minified name).
package F6

class d_2(message: String) : IllegalArgumentException(message)
