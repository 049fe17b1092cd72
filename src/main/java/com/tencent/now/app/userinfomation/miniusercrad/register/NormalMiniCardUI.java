/*
 * Builds the mini card for a normal room by returning the normal top bar, header, middle, fans
 * bottom and operation parts, each given the Bundle this object was created with.
 */
package com.tencent.now.app.userinfomation.miniusercrad.register;

import android.os.Bundle;

import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.bottom.NormalFansBottomPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.MiniUserHeaderPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.topbar.NormalTopBar;
import com.tencent.now.app.userinfomation.miniusercrad.part.middle.MiniUserMiddlePart;
import com.tencent.now.app.userinfomation.miniusercrad.part.operate.NormalOpPart;

/**
 * 普通房间的小卡
 */

public class NormalMiniCardUI extends AbstractMiniCardUI{
    public NormalMiniCardUI(Bundle arguments) {
        super(arguments);
    }

    @Override
    public AbstractMiniUserPart createTopBar() {
        // Each create method returns a new instance on every call, so a caller that asks twice
        // gets two separate parts sharing one Bundle.
        return new NormalTopBar(arguments);
    }

    @Override
    public AbstractMiniUserPart createHeaderPart() {
        return new MiniUserHeaderPart(arguments);
    }

    @Override
    public AbstractMiniUserPart createMiddlePart() {
        return new MiniUserMiddlePart(arguments);
    }

    @Override
    public AbstractMiniUserPart createBottomPart() {
        return new NormalFansBottomPart(arguments);
    }

    @Override
    public AbstractMiniUserPart createOpPart() {
        return new NormalOpPart(arguments);
    }
}
