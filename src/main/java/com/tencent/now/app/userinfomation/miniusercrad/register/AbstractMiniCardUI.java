/*
 * Defines how a mini user card builds its five UI parts: a subclass supplies each part, and the
 * Bundle given to the constructor is kept so every part can be built from the same arguments.
 */
package com.tencent.now.app.userinfomation.miniusercrad.register;

import android.os.Bundle;

import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;

/**
 * 小卡UI抽象,每个部分的UI构建放到这里
 */

public abstract class AbstractMiniCardUI {
    protected Bundle arguments;

    public AbstractMiniCardUI(Bundle arguments) {
        this.arguments = arguments;
    }

    public final Bundle getArguments() {
        return arguments;
    }


    public abstract AbstractMiniUserPart createTopBar();
    public abstract AbstractMiniUserPart createHeaderPart();
    public abstract AbstractMiniUserPart createMiddlePart();
    public abstract AbstractMiniUserPart createBottomPart();
    public abstract AbstractMiniUserPart createOpPart();
}
