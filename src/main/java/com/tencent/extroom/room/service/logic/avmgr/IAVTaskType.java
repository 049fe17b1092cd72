/*
 * Empty interface: it declares no constants or methods.
 */
package com.tencent.extroom.room.service.logic.avmgr;

public interface IAVTaskType {
}
