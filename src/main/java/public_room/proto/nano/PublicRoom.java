/*
 * Empty interface that declares no members, constants or nested types.
 */
package public_room.proto.nano;

public interface PublicRoom {
}
