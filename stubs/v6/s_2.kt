// Stand-in for kotlinx.coroutines' CoroutineScope (minified name): the served one itself.
package v6

typealias s_2 = kotlinx.coroutines.CoroutineScope
