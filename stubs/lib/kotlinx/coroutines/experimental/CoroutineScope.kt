// Stand-in for kotlinx.coroutines.experimental.CoroutineScope (the receiver type of Anko 0.10.x coroutine handlers);
// only the type is used, no coroutines library.
package kotlinx.coroutines.experimental

interface CoroutineScope
