package com.tencent.protobuffer;

public final class BuildConfig
{
}
