/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.config;

public class MicListConfig {
}
