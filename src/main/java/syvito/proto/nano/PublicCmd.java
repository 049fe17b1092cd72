/*
 * Declares PublicCmd as an empty interface with no constants or methods.
 */
package syvito.proto.nano;

public interface PublicCmd {
}
