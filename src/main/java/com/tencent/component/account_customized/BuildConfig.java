package com.tencent.component.account_customized;

public final class BuildConfig {
}
