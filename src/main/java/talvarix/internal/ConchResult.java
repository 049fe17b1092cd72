package talvarix.internal;

/**
 * The answer to a push: push id, cmdId and the struct to send back.
 */
public final class ConchResult<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public ConchResult(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
