// Stands in for the King Card SDK's (tmsdk) entry point, a carrier subscription service that can't
// be had here. It answers as for a SIM without a King Card order: getResult gives kingcard 0 and no
// phone number; listeners are kept but the carrier never reports a change.
package tmsdk.common;

import android.content.Context;

import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;

import java.util.concurrent.CopyOnWriteArrayList;

public class TalvaRixManager {
    private static final TalvaRixManager INSTANCE = new TalvaRixManager();
    private final KingCard kingCard = new KingCard();
    private boolean inited;

    public static TalvaRixManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enable) {
    }

    public boolean init(Context context) {
        inited = context != null;
        return inited;
    }

    public IKingCardInterface getKingCardManager(Context context) {
        return inited ? kingCard : null;
    }

    static class KingCard implements IKingCardInterface {
        final CopyOnWriteArrayList<OnChangeListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public OrderCheckResult getResult() {
            return new OrderCheckResult();
        }

        @Override
        public void registerOnChangeListener(OnChangeListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unRegisterOnChangeListener(OnChangeListener listener) {
            listeners.remove(listener);
        }
    }
}
