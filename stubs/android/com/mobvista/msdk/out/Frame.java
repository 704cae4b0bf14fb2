/*
 * Plain stand-in for the Mobvista SDK's Frame (com.mobvista.msdk.out, not served): a group of
 * campaigns; the stand-in never loads any.
 */
package com.mobvista.msdk.out;

public class Frame {
}
