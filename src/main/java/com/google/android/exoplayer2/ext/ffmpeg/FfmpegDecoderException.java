package com.google.android.exoplayer2.ext.ffmpeg;

import com.google.android.exoplayer2.audio.AudioDecoderException;

/**
 * Thrown when a failure occurs decoding a media sample.
 */
public final class FfmpegDecoderException extends AudioDecoderException {

  /** @param message The detail message for this exception. */
  /* package */ FfmpegDecoderException(String message) {
    // Only the detail message reaches AudioDecoderException; no underlying cause is attached.
    super(message);
  }

}
