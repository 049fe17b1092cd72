// Stands in for the King Card SDK's (tmsdk dual-sim module) King Card manager interface.
package dualsim.common;

public interface IKingCardInterface {
    OrderCheckResult getResult();

    void registerOnChangeListener(OnChangeListener listener);

    void unRegisterOnChangeListener(OnChangeListener listener);

    interface OnChangeListener {
        void onChanged(OrderCheckResult result);

        void onNetworkChanged(OrderCheckResult result);
    }
}
