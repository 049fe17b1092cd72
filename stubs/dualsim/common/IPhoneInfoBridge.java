// Stand-in for the King Card SDK's (tmsdk dual-sim module) phone-info bridge the host hands in; the
// SDK core only keeps it.
package dualsim.common;

public interface IPhoneInfoBridge {
}
