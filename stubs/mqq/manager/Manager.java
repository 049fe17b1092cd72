// Stand-in for the QQ runtime's manager interface (mqq.manager.Manager, not served): a per-account service the
// runtime destroys on logout.
package mqq.manager;

public interface Manager {
    void onDestroy();
}
