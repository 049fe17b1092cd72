// Stand-in for the King Card SDK's (tmsdk dual-sim module) host configuration; the SDK core only
// keeps it.
package dualsim.common;

public class KcConfig {
}
