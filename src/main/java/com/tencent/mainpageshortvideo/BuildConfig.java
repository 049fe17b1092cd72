package com.tencent.mainpageshortvideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
