package talvarix.internal;

/**
 * One log line waiting to be written: its text, time, level, tag and thread.
 */
public class LogRecord {
    public final String content;
    public final long timestamp;
    public final int level;
    public final String tag;
    public final long threadId;

    public LogRecord(String content, long timestamp, int level, String tag, long threadId) {
        this.content = content;
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
        this.threadId = threadId;
    }
}
