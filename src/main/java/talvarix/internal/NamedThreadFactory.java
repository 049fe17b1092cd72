/*
 * Creates worker threads named prefix-pool-thread-N, where N counts from 1 for each factory, and
 * makes each one non-daemon.
 */
package talvarix.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  public String namePrefix = null;

  public NamedThreadFactory(String namePrefix) {
    this.namePrefix = namePrefix;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread result = new PriorityThread(this, r, namePrefix + "-pool-thread-" + threadNumber.getAndIncrement());
    // A new Thread inherits the daemon flag of the thread that creates it, so the flag is cleared
    // explicitly.
    if (result.isDaemon()) {
      result.setDaemon(false);
    }
    return result;
  }
}
