// Stand-in for the Flutter engine (a host, not rebuilt): a messenger and a platform-view registry
// that answers flutter/platform_views create and dispose.
package io.flutter.embedding.engine

import android.app.Activity
import android.view.ViewGroup
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.platform.e_2

class FlutterEngine(val activity: Activity) {
    val messenger = X2.k_2()
    val factories = HashMap<String, PlatformViewFactory>()
    val views = HashMap<Int, e_2>()

    init {
        messenger.handlers["flutter/platform_views"] = J5.n_2 { call, result ->
            val id = (call.a("id") as Number).toInt()
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            when (call.a) {
                "create" -> {
                    val view = factories[call.a("viewType")]!!.create(activity, id, call.a("params"))
                    views[id] = view
                    content.addView(view.getView())
                    result.a(id)
                }
                "dispose" -> {
                    val view = views.remove(id)!!
                    content.removeView(view.getView())
                    view.a()
                    result.a(null)
                }
                else -> result.b()
            }
        }
    }

    fun registerViewFactory(viewType: String, factory: PlatformViewFactory) {
        // A second factory for the same view type replaces the first here, while Flutter's
        // registry keeps the first and returns false.
        factories[viewType] = factory
    }
}
