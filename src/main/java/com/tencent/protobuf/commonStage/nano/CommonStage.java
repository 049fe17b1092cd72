/*
 * Declares an empty interface with no members.
 */
package com.tencent.protobuf.commonStage.nano;

public interface CommonStage {
}
