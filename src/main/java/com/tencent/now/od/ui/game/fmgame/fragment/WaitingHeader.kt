/*
 * Holds a waiting count as a list entry; two headers are equal exactly when their counts match,
 * and the hash is the count itself.
 */
package com.tencent.now.od.ui.game.fmgame.fragment

class WaitingHeader(val count: Int): LinkMicData(0L) {

  override fun equals(other: Any?): Boolean {
    return this === other || other is WaitingHeader && count == other.count
  }

  override fun hashCode(): Int {
    return count
  }


  override fun toString(): String {
    return "WaitingHeader(count=$count)"
  }
}
