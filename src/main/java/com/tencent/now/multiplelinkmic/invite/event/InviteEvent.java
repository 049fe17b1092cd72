/*
 * Carries no data; when the controller's event listener receives one, it fetches the invite state
 * again.
 */
package com.tencent.now.multiplelinkmic.invite.event;

import java.io.Serializable;

public class InviteEvent implements Serializable {

}
