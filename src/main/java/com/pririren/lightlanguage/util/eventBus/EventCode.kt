/*
 * Declares a memberless class that carries no state and defines no behavior.
 */
package com.pririren.lightlanguage.util.eventBus

class EventCode {

}
