/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.avflow.helper.pipe;

public class PttAudioRecorderPE {
}
