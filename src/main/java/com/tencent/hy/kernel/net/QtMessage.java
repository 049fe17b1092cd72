/*
 * Protocol message holding command, sub-command, sequence, headers, payload and result code, with
 * instances drawn from a pool kept as a linked list through next. obtain pops the pool head under
 * poolLock or allocates a new message when the pool is empty. The private constructor means code
 * outside the class gets instances only through obtain or clone.
 */
package com.tencent.hy.kernel.net;

public class QtMessage {

    public int command;
    public int subCommand;
    public int sequence;
    public byte[] headers;
    /**
     * 下一个消息(多个消息以单向链表形式存在)
     */
    protected QtMessage next;
    public byte[] payload;
    public int resultCode;

    private QtMessage() {
        super();
    }

    @Override
    protected Object clone() {
        QtMessage message = obtain();
        message.command = command;
        message.subCommand = subCommand;
        message.sequence = sequence;
        message.headers = headers;
        message.next = next;
        message.resultCode = resultCode;
        message.payload = payload;
        return message;
    }

    // -------------- 实例池 --------------
    private static QtMessage pool;
    private static final Object poolLock = new Object();
    private static int poolSize = 0;

    public static QtMessage obtain() {
        synchronized (poolLock) {
            if (pool != null) {
                QtMessage ret = pool;
                // Clearing next detaches the returned message from the rest of the pool chain.
                pool = ret.next;
                ret.next = null;
                poolSize--;
                return ret;
            } else {
                return new QtMessage();
            }
        }
    }

}
