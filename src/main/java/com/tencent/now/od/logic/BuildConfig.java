package com.tencent.now.od.logic;

public final class BuildConfig
{
}
