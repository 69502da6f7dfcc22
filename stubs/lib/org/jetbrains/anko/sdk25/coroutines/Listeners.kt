// Stand-in for Anko 0.10.x anko-sdk25-coroutines (org.jetbrains.anko.sdk25.coroutines): click listeners whose
// suspend handler runs at once on the main thread (no coroutines library).
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

private object HandlerScope : CoroutineScope

/**
 * Anko launches handlers on its UI context; here the handler starts at once inside the listener,
 * rethrowing any failure.
 */
private fun runHandler(context: CoroutineContext, handler: suspend CoroutineScope.(View?) -> Unit, v: View?) {
    val block: suspend () -> Unit = { HandlerScope.handler(v) }
    block.startCoroutine(Continuation(context) { it.getOrThrow() })
}

fun View.onClick(context: CoroutineContext = EmptyCoroutineContext, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v -> runHandler(context, handler, v) }
}

fun View.onLongClick(context: CoroutineContext = EmptyCoroutineContext, returnValue: Boolean = false,
                     handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnLongClickListener { v -> runHandler(context, handler, v); returnValue }
}
