/*
 * Plain holder for one thread's id, name, tick count and usage, with a copy constructor that
 * duplicates all four fields.
 */
package talvarix.internal;

public class ThreadInfo {
	/**
	 * A value of -1 marks an id that has not been set.
	 */
	private int threadId = -1; // tid
	private String name = "tid";
	private int ticks = 0;
	private float usage = 0;

	public ThreadInfo() {

	}

	public ThreadInfo(ThreadInfo from) {
		this.threadId = from.getThreadId();
		this.name = from.getName();
		this.ticks = from.getTicks();
		this.usage = from.getUsage();
	}

	public int getThreadId() {
		return threadId;
	}

	public int getTicks() {
		return ticks;
	}

	public float getUsage() {
		return usage;
	}

	public String getName() {
		return name;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public void setTicks(int ticks) {
		this.ticks = ticks;
	}

	public void setName(String name) {
		this.name = name;
	}
}
