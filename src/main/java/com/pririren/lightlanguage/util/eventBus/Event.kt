/*
 * Pairs an integer code with an optional untyped payload; both fields remain mutable.
 */
package com.pririren.lightlanguage.util.eventBus

data class Event(var code: Int, var t: Any? = null)
