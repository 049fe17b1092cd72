/*
 * Lets one PtrUIHandler fan each callback out to many through a singly linked list of nodes.
 * create returns an empty head node. addHandler fills the head first and then appends at the tail.
 * Each callback walks from this node along next in insertion order and skips nodes without a
 * handler.
 */
package talvarix.internal;

import com.tencent.now.app.common.widget.ultrapullrefresh.PtrFrameLayout;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrIndicator;
import com.tencent.now.app.common.widget.ultrapullrefresh.PtrUIHandler;

// Linked list of handlers; every callback is forwarded to each handler in the chain.
public class PtrUIHandlerChain implements PtrUIHandler {
    private PtrUIHandler handler;
    private PtrUIHandlerChain next;

    private boolean contains(PtrUIHandler ptrUIHandler) {
        // The comparison is by reference, so a distinct instance that is merely equal is still
        // added.
        return this.handler != null && this.handler == ptrUIHandler;
    }

    private PtrUIHandlerChain() {
    }

    /**
     * A null handler or null chain does nothing. An empty head takes the handler in place;
     * otherwise the list is walked and a new tail node is appended unless the same instance is
     * already present. Adding h1, h2, h1 leaves h1 -> h2.
     */
    public static void addHandler(PtrUIHandlerChain ptrUIHandlerChain, PtrUIHandler ptrUIHandler) {
        if (ptrUIHandler != null && ptrUIHandlerChain != null) {
            PtrUIHandlerChain added;
            if (ptrUIHandlerChain.handler != null) {
                PtrUIHandlerChain current = ptrUIHandlerChain;
                do {
                    if (!current.contains(ptrUIHandler)) {
                        if (current.next == null) {
                            added = new PtrUIHandlerChain();
                            added.handler = ptrUIHandler;
                            current.next = added;
                            return;
                        }
                        current = current.next;
                    } else {
                        return;
                    }
                } while (current != null);
                return;
            }
            ptrUIHandlerChain.handler = ptrUIHandler;
        }
    }

    /**
     * The head starts with no handler, so hasHandler is false until addHandler is called.
     */
    public static PtrUIHandlerChain create() {
        return new PtrUIHandlerChain();
    }

    @Override
    public void a(PtrFrameLayout ptrFrameLayout) {
        // This walk visits every node even when the head is empty. Null handlers are skipped, so
        // an empty chain calls nothing.
        PtrUIHandlerChain ptrUIHandlerChain = this;
        do {
            PtrUIHandler handler = ptrUIHandlerChain.getHandler();
            if (handler != null) {
                handler.a(ptrFrameLayout);
            }
            ptrUIHandlerChain = ptrUIHandlerChain.next;
        } while (ptrUIHandlerChain != null);
    }

    @Override
    public void b(PtrFrameLayout ptrFrameLayout) {
        PtrUIHandlerChain ptrUIHandlerChain = this;
        // Unlike the other callbacks, b checks the head first. Because addHandler fills the head
        // before appending, an empty head means the chain holds no handlers.
        if (hasHandler()) {
            do {
                PtrUIHandler handler = ptrUIHandlerChain.getHandler();
                if (handler != null) {
                    handler.b(ptrFrameLayout);
                }
                ptrUIHandlerChain = ptrUIHandlerChain.next;
            } while (ptrUIHandlerChain != null);
        }
    }

    @Override
    public void c(PtrFrameLayout ptrFrameLayout) {
        PtrUIHandlerChain ptrUIHandlerChain = this;
        do {
            PtrUIHandler handler = ptrUIHandlerChain.getHandler();
            if (handler != null) {
                handler.c(ptrFrameLayout);
            }
            ptrUIHandlerChain = ptrUIHandlerChain.next;
        } while (ptrUIHandlerChain != null);
    }

    @Override
    public void d(PtrFrameLayout ptrFrameLayout) {
        PtrUIHandlerChain ptrUIHandlerChain = this;
        do {
            PtrUIHandler handler = ptrUIHandlerChain.getHandler();
            if (handler != null) {
                handler.d(ptrFrameLayout);
            }
            ptrUIHandlerChain = ptrUIHandlerChain.next;
        } while (ptrUIHandlerChain != null);
    }

    @Override
    public void a(PtrFrameLayout ptrFrameLayout, boolean z, byte b, PtrIndicator ptrIndicator) {
        PtrUIHandlerChain ptrUIHandlerChain = this;
        do {
            PtrUIHandler handler = ptrUIHandlerChain.getHandler();
            if (handler != null) {
                handler.a(ptrFrameLayout, z, b, ptrIndicator);
            }
            ptrUIHandlerChain = ptrUIHandlerChain.next;
        } while (ptrUIHandlerChain != null);
    }

    private PtrUIHandler getHandler() {
        return this.handler;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }
}
