package com.tencent.component.interfaces;

public final class BuildConfig
{
}
