/*
 * Empty abstract base whose only member is a protected no-argument constructor for subclasses.
 */
package talvarix.internal;

/**
 * @hide
 */
public abstract class AbstractBase {

    protected AbstractBase() {

    }


}
