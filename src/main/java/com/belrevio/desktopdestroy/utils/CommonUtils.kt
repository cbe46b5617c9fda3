package com.belrevio.desktopdestroy.utils

import kotlin.random.Random

object CommonUtils {
    /**
     * Returns whatever Random.b.b yields for the fixed argument 10*4, which is 40.
     */
    fun nextRandom(max:Int):Int{
        return Random.b.b(10*4)
    }
}
