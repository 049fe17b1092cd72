/*
 * Has no members; its private constructor blocks instantiation.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.linkmic.logic.protocolimpl;

public class SigProtoImpl {
    private SigProtoImpl() {
    }

}
