/*
 * A thread that lowers its own priority to Android's lowest level as it starts, and then runs its
 * task.
 */
package talvarix.internal;

import android.os.Process;

class PriorityThread extends Thread {
  final NamedThreadFactory factory;

  PriorityThread(NamedThreadFactory factory, Runnable r, String name) {
    super(r, name);
    this.factory = factory;
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
    super.run();
  }
}
