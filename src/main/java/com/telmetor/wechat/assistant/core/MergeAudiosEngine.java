/*
 * Declares the two audio export formats, MP3 and WAV, as an enum nested in an otherwise empty
 * class.
 */
package com.telmetor.wechat.assistant.core;

public class MergeAudiosEngine {
    public enum ExportType {
        MP3,
        WAV
    }
}
