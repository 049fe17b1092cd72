/*
 * Callback that receives a mic-list load result: a success flag and the loaded data.
 */
package com.tencent.extroom.ksong.service.logic.miclistmgr;

import com.tencent.extroom.ksong.service.basicservice.logic.listop.MicListInfo;

public interface IMicListEvent {


    void onMicListLoaded(boolean success, MicListInfo data);

}
