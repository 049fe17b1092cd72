// Stand-in for the King Card SDK's (tmsdk dual-sim module) three-value holder.
package dualsim.common;

public class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
