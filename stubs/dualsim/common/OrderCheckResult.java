// Stands in for the King Card SDK's (tmsdk dual-sim module) order check result: whether the SIM has
// a King Card order (kingcard == 1) and the SIM's phone number.
package dualsim.common;

public class OrderCheckResult {
    public int kingcard;
    public String phoneNum;

    @Override
    public String toString() {
        return "OrderCheckResult{kingcard=" + kingcard + ", phoneNum=" + phoneNum + "}";
    }
}
