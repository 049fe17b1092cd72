/*
 * Forwards log text to the printer stored in SdkCore, and drops it while none is set.
 */
package talvarix.internal;

import dualsim.common.ILogPrint;

public final class LogPrintForwarder implements ILogPrint {
    @Override
    public final void print(String str) {
        if (SdkCore.getInstance().logPrinter == null) {
            return;
        }
        SdkCore.getInstance().logPrinter.print(str);
    }
}
