package talvarix.internal;

/**
 * A received conch with its task. Two records are equal when task, seqno, cmdId and conch seqno
 * are.
 */
public final class ConchRecord {
    public long taskId;
    public long taskSeqno;
    public ConchInfo conchInfo;

    public ConchRecord(long taskId, long taskSeqno, ConchInfo conchInfo) {
        this.taskId = taskId;
        this.taskSeqno = taskSeqno;
        this.conchInfo = conchInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConchRecord)) {
            return false;
        }
        ConchRecord other = (ConchRecord) o;
        return taskId == other.taskId && taskSeqno == other.taskSeqno
                && conchInfo.cmdId == other.conchInfo.cmdId && conchInfo.conchSeqno == other.conchInfo.conchSeqno;
    }

    @Override
    public int hashCode() {
        return (int) (taskId * 31 + taskSeqno) * 31 + conchInfo.cmdId * 31 + conchInfo.conchSeqno;
    }
}
