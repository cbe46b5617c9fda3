package com.belrevio.desktopdestroy.utils

import kotlin.random.Random

object CommonUtils {
    /**
     * Returns a random number below the fixed bound 10*4, which is 40.
     */
    fun nextRandom(max:Int):Int{
        return Random.nextInt(10*4)
    }
}
