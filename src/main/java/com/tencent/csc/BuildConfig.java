package com.tencent.csc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {}
