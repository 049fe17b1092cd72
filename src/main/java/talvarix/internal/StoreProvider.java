package talvarix.internal;

/**
 * Hands out the SDK's stores.
 */
public interface StoreProvider {
    ConfigStore getConfigStore();
}
