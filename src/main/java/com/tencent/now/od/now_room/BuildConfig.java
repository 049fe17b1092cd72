package com.tencent.now.od.now_room;

public final class BuildConfig {
}
