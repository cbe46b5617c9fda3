package com.belrevio.desktopdestroy.utils

import kotlin.random.Random

object CommonUtils {
    /**
     * Returns a random number from 0 up to, not including, max.
     */
    fun nextRandom(max:Int):Int{
        return Random.nextInt(max)
    }
}
