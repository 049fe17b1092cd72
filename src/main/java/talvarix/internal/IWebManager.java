package talvarix.internal;

/**
 * Loads the page of a web manager: the current address, or a new one.
 */
public interface IWebManager {
    void loadCurrentUrl();

    void loadUrl(String url);
}
