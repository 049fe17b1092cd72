package com.tencent.now.wns;

public final class BuildConfig {}
