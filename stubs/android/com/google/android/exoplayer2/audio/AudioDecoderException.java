// Plain stand-in for ExoPlayer's old audio.AudioDecoderException (absent from the served 2.14.2):
// the base of the ffmpeg extension's decoder exception, a DecoderException with a message.
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderException;

public abstract class AudioDecoderException extends DecoderException {

    public AudioDecoderException(String message) {
        super(message);
    }

    public AudioDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
