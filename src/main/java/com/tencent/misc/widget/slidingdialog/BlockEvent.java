/*
 * Carries no data. BlockDialog posts it to EventCenter after a successful first-option change.
 */
package com.tencent.misc.widget.slidingdialog;

public class BlockEvent {
}
