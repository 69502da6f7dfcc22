/*
 * An empty class whose companion object declares no members.
 */
package com.pririren.lightlanguage.util

class DataGenerator {

    companion object
}
