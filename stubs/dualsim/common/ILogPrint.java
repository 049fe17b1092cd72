// Stand-in for the King Card SDK's (tmsdk dual-sim module) log printer the host hands in.
package dualsim.common;

public interface ILogPrint {
    void print(String msg);
}
