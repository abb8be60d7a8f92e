// Stand-ins for Flutter's PlatformView (minified name) and PlatformViewFactory.
package io.flutter.plugin.platform

import android.content.Context
import android.view.View

interface e_2 {
    fun getView(): View

    /** Disposes the view. */
    fun a()
}

abstract class PlatformViewFactory {
    abstract fun create(context: Context, viewId: Int, args: Any?): e_2
}
