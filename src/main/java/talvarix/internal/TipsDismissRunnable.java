/*
 * Runnable that holds one MuteBubbleTips, is made only through create, and calls show on it when
 * run.
 */
package talvarix.internal;

import com.tencent.now.app.room.bizplugin.gameplugin.widget.MuteBubbleTips;

public final class TipsDismissRunnable implements Runnable {
    private final MuteBubbleTips tips;

    private TipsDismissRunnable(MuteBubbleTips tips) {
        this.tips = tips;
    }

    public static Runnable create(MuteBubbleTips tips) {
        return new TipsDismissRunnable(tips);
    }

    @Override public void run() {
        tips.show();
    }
}
