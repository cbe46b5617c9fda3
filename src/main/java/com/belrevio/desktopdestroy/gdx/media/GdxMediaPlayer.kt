/*
 * Prepared callback for MediaPlayer whose handler does nothing.
 */
package com.belrevio.desktopdestroy.gdx.media

import android.media.MediaPlayer

class GdxMediaPlayer : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
    }
}
