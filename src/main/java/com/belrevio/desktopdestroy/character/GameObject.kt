/*
 * Splits a sprite sheet into an equal rows-by-columns grid and lets subclasses copy out one cell
 * by its row and column.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap

abstract class GameObject
constructor(image: Bitmap, protected val rows: Int, protected val columns: Int, x: Int, y: Int) {
    private val sheet: Bitmap = image
    val x : Int
    val y : Int
    private val sheetWidth: Int = image.width
    private val sheetHeight: Int = image.height
    // Integer division drops leftover pixels: 400 pixels over 3 columns gives 133-pixel cells.
    private val cellWidth: Int = sheetWidth / columns
    private val cellHeight: Int = sheetHeight / rows

    init {
        this.x = x
        this.y = y
    }

    protected fun cropFrame(row: Int, column: Int): Bitmap {
        return Bitmap.createBitmap(sheet, column * cellWidth, row * cellHeight, cellWidth, cellHeight)
    }

}
