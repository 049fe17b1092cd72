// Stand-in for the QQ runtime's constants (mqq.app.Constants, not served): why an account was logged out.
package mqq.app;

public class Constants {
    public enum QIMLogoutReason {
        user, expired, kicked, forbidden
    }
}
