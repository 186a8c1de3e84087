/*
 * Holds a single string constant, CLOUD_SOURCE_ANDROID, whose value is "ANDROID".
 */
package com.ixrovio.rai.data.models;

public final class CloudHistoryKt {
    public static final String CLOUD_SOURCE_ANDROID = "ANDROID";
}
