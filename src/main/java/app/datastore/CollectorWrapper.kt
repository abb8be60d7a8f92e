/*
 * Adapts each value before passing it to the wrapped collector. Kind 0 forwards the key set of the
 * preferences map. Other kinds unwrap a loaded state: a `d_2` forwards its data, an `m0_2`
 * rethrows its stored error, `Y_2` and `w0_2` raise IllegalStateException, and anything else
 * throws `C2.a_2`.
 */
package app.datastore

import V.Y_2
import V.m0_2
import V.v0_2
import V.w0_2

class CollectorWrapper(
    val delegate: y6.h_2<Any?>,
    val kind: Int,
) : y6.h_2<Any?> {

    override suspend fun h(value: Any?) {
        when (kind) {
            0 -> {
                // emits the keys of the preferences
                val pref = value as Z.b_2
                delegate.h(pref.a().keys)
            }
            else -> {
                // emits the value of a loaded state
                when (val result = value as v0_2<*>) {
                    is m0_2 -> throw result.b
                    is V.d_2 -> delegate.h(result.b)
                    is Y_2, is w0_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    else -> throw C2.a_2()
                }
            }
        }
    }
}
