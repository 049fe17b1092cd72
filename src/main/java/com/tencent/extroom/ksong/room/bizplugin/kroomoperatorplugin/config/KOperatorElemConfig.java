/*
 * Empty interface that declares no methods or constants for implementers.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.config;

public interface KOperatorElemConfig {
}
