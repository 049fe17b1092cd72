/*
 * Describes one waiting user entry by id, name, head and an operate flag. Equality compares all
 * four fields, and hashCode folds the same fields together with the usual 31 multiplier. So two
 * entries with the same uId are unequal whenever name, head or canOperate differ.
 */
package com.tencent.now.od.ui.game.fmgame.fragment

class WaitingListData(override val uId: Long,
                      val name: String,
                      val head: String,
                      val canOperate: Boolean): LinkMicData(uId) {

  override fun equals(other: Any?): Boolean {
    return this === other || other is WaitingListData && uId == other.uId
        && name == other.name && head == other.head
        && canOperate == other.canOperate
  }

  override fun hashCode(): Int {
    var result = uId.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + head.hashCode()
    result = 31 * result + (if (canOperate) 1 else 0)
    return result
  }


  override fun toString(): String {
    return "WaitingListData(uId=$uId, name=$name, head=$head, canOperate=$canOperate)"
  }
}
