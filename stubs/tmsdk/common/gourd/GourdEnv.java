// Stand-in for the tmsdk core's service environment (tmsdk, the maker's, served by no registry): the
// core's services (adapter center...) are not part of this build, so getService finds none.
package tmsdk.common.gourd;

public class GourdEnv {
    private static final GourdEnv INSTANCE = new GourdEnv();

    public static GourdEnv getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return null;
    }
}
