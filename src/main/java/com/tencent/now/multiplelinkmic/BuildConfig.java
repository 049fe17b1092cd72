package com.tencent.now.multiplelinkmic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
