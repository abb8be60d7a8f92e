/*
 * Fixed-capacity stack of reusable objects. The max-size constructor requires a positive size, and
 * the default constructor holds 256. `acquire` pops the most recently added item, or returns null
 * when empty. `recycle` pushes without a duplicate check, and `release` pushes after one. Both
 * drop the item when full. Example: with capacity 2, after releasing a and b, a third release
 * returns false and `acquire` returns b.
 */
package app.pool

class ObjectPool {
    val mode: Int          // 0 = created with a max size, 1 = created with the default size
    val pool: Array<Any?>
    var size = 0

    constructor(maxSize: Int) {
        mode = 0
        require(maxSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxSize)
    }

    constructor() {
        mode = 1
        pool = arrayOfNulls(256)        // default size
    }

    fun acquire(): Any? =
        when (mode) {
            0 -> {
                if (size > 0) {
                    val i = size - 1
                    // The `!!` throws if a null ever sits below `size` in a mode 0 pool.
                    val inst = pool[i]!!
                    pool[i] = null
                    size--
                    inst
                } else null
            }

            else -> {
                if (size > 0) {
                    val inst = pool[--size]
                    pool[size] = null
                    inst
                } else null
            }
        }

    fun recycle(instance: u.c_2) {
        if (size < pool.size) {
            pool[size++] = instance
        }
    }

    fun release(instance: Any): Boolean {
        for (i in 0 until size) {
            // Identity check over all pooled items, linear in `size`. Adding an item already
            // pooled throws IllegalStateException.
            check(pool[i] !== instance) { "Already in the pool!" }
        }

        if (size < pool.size) {
            pool[size++] = instance
            return true
        }
        return false
    }
}
