/*
 * Assembles the K-song mini user card from five parts, each built from the same arguments bundle.
 * The K-song top bar, fans bottom part and operation part replace the generic ones, while the
 * header and middle parts are shared.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.os.Bundle;

import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.MiniUserHeaderPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.middle.MiniUserMiddlePart;
import com.tencent.now.app.userinfomation.miniusercrad.register.AbstractMiniCardUI;

public class KSongMiniCardUI extends AbstractMiniCardUI {
    public KSongMiniCardUI(Bundle arguments) {
        super(arguments);
    }

    @Override
    public AbstractMiniUserPart createTopBar() {
        return new KSongTopBar(arguments);
    }

    @Override
    public AbstractMiniUserPart createHeaderPart() {
        return new MiniUserHeaderPart(arguments);
    }

    @Override
    public AbstractMiniUserPart createMiddlePart() {
        return new MiniUserMiddlePart(arguments);
    }

    /**
     * Uses the K-song subclass so that opening the fans group goes through the K-song page and
     * report.
     */
    @Override
    public AbstractMiniUserPart createBottomPart() {
        return new KSongFansBottomPart(arguments);
    }

    @Override
    public AbstractMiniUserPart createOpPart() {
        // Supplies the K-song follow, message and homepage handling with res2 4 reports.
        return new KSongOpPart(arguments);
    }
}
