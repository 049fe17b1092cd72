package talvarix.internal;

/**
 * Gets the guid the server assigned to this device.
 */
public interface GuidListener {
    void onGuid(String guid);
}
