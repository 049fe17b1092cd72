package com.tencent.now.im;

public final class BuildConfig
{
}
