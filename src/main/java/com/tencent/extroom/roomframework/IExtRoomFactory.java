package com.tencent.extroom.roomframework;

/**
 * Marker interface with no methods. ExtRoomConfigCenter finds factory methods by name through
 * reflection, not through this type.
 */
public interface IExtRoomFactory {
}
