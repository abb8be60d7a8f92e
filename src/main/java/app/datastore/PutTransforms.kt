package app.datastore

/** Sets value under key in the preferences being edited. */
class PutBooleanTransform(val key: Z.e_2, val value: Boolean, completion: b6.c_2<*>?) : suspend (Z.b_2) -> Unit {
    override suspend fun invoke(preferences: Z.b_2) {
        preferences.a()[key] = value
    }
}

/** Sets value under key in the preferences being edited. */
class PutLongTransform(val key: Z.e_2, val value: Long, completion: b6.c_2<*>?) : suspend (Z.b_2) -> Unit {
    override suspend fun invoke(preferences: Z.b_2) {
        preferences.a()[key] = value
    }
}

/** Sets value under key in the preferences being edited. */
class PutDoubleTransform(val key: Z.e_2, val value: Double, completion: b6.c_2<*>?) : suspend (Z.b_2) -> Unit {
    override suspend fun invoke(preferences: Z.b_2) {
        preferences.a()[key] = value
    }
}
