/*
 * get looks up a key in the map snapshot held by an atomic reference.
 */
package app.atomic

import io.ktor.utils.io.InternalAPI
import kotlinx.atomicfu.atomic

@InternalAPI
class AtomicMap<K : Any, V> {

    private val current = atomic(emptyMap<K, V>()) // immutable

    public fun get(key:K):V?
            = current.value[key]

}
