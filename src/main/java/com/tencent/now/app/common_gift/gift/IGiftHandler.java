/*
 * Empty marker interface; the combo, luxury, nobility and personalize handlers implement it.
 */
package com.tencent.now.app.common_gift.gift;

public interface IGiftHandler {
}
