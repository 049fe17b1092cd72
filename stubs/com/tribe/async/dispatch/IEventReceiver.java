// Stand-in for the tribe async dispatcher's receiver type (com.tribe.async.dispatch, outside code): a receiver
// says whether it may still be handed events.
package com.tribe.async.dispatch;

public interface IEventReceiver {
    boolean isValidate();
}
