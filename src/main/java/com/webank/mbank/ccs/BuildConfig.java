package com.webank.mbank.ccs;

public final class BuildConfig {
}
