/*
 * Room-side callbacks for accompaniment enable changes and incoming requests.
 */
package com.tencent.extroom.ksong.service.logic.accompanymgr;

public interface IAccompanyEvent {

    void onAccompanyStateChanged(boolean enable);

    boolean onAccompanyRequest(long seq, String info, long time);
}
