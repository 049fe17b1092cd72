package com.tencent.now.app.common_gift.gift.handler;

import com.tencent.now.app.common_gift.gift.IGiftHandler;

/**
 * Handler with no behaviour yet; it only implements the marker interface.
 */
public class ComboGiftHandler implements IGiftHandler {
}
