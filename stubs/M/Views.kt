// Stand-ins for androidx.core's view iterators (minified names).
package M

import android.view.View
import android.view.ViewGroup

/** Kind 0: the children of [group], in order. */
class M_2(val kind: Int, val group: ViewGroup) : Iterator<View> {
    var index = 0

    override fun hasNext() = index < group.childCount

    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
}

/** Depth-first over a view tree: a group's children come right after the group. [p] is the current iterator. */
class r_2(@JvmField var p: Iterator<View>) : Iterator<View> {
    val stack = ArrayList<Iterator<View>>()

    override fun hasNext() = p.hasNext()

    override fun next(): View {
        val view = p.next()
        if (view is ViewGroup && view.childCount > 0) {
            stack.add(p)
            p = M_2(0, view)
        } else {
            while (!p.hasNext() && stack.isNotEmpty()) p = stack.removeAt(stack.size - 1)
        }
        return view
    }
}
