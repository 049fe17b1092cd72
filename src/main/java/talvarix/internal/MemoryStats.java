/*
 * Holds one snapshot of process and system memory figures as strings, each "-1" until it is set,
 * plus a low-memory flag, and renders them as a flat JSON object.
 */
package talvarix.internal;

public class MemoryStats {
    public String dalvikHeap = "-1";
    public String nativeHeap = "-1";
    public String javaMem = "-1";
    public String nativeMem = "-1";
    public String graphics = "-1";
    public String stack = "-1";
    public String code = "-1";
    public String other = "-1";
    public String reserved = "-1";
    public String pss = "-1";
    public String uss = "-1";
    public String sysMem = "-1";
    public String threshold = "-1";
    public String memClass = "-1";
    public String available = "-1";
    public String vmsize = "-1";
    public String memFree = "-1";
    public boolean lowMemory = false;

    /**
     * Every value, the boolean included, is written as a quoted string, e.g. "islow":"false". Some
     * keys differ from the field names: memFree becomes memfree, javaMem becomes java and
     * nativeMem becomes native. The key order is fixed, and reserved is not written. Values are
     * not escaped, so a field set to null prints as the quoted text null.
     */
    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"").append("sysMem").append("\":\"").append(sysMem).append("\"");
        builder.append(",\"").append("threshold").append("\":\"").append(threshold).append("\"");
        builder.append(",\"").append("memClass").append("\":\"").append(memClass).append("\"");
        builder.append(",\"").append("vmsize").append("\":\"").append(vmsize).append("\"");
        builder.append(",\"").append("memfree").append("\":\"").append(memFree).append("\"");
        builder.append(",\"").append("islow").append("\":\"").append(lowMemory).append("\"");
        builder.append(",\"").append("pss").append("\":\"").append(pss).append("\"");
        builder.append(",\"").append("uss").append("\":\"").append(uss).append("\"");
        builder.append(",\"").append("java").append("\":\"").append(javaMem).append("\"");
        builder.append(",\"").append("native").append("\":\"").append(nativeMem).append("\"");
        builder.append(",\"").append("graphics").append("\":\"").append(graphics).append("\"");
        builder.append(",\"").append("stack").append("\":\"").append(stack).append("\"");
        builder.append(",\"").append("code").append("\":\"").append(code).append("\"");
        builder.append(",\"").append("other").append("\":\"").append(other).append("\"");
        builder.append(",\"").append("dalvikHeap").append("\":\"").append(dalvikHeap).append("\"");
        builder.append(",\"").append("nativeHeap").append("\":\"").append(nativeHeap).append("\"");
        builder.append(",\"").append("available").append("\":\"").append(available).append("\"");
        builder.append("}");
        return builder.toString();
    }
}
