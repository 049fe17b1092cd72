/*
 * Adapts a plain Runnable to ReportingTask, so it can report through a ResultCallback; doWork
 * simply runs it on the thread that calls doWork.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.task.LogTaskExecutor;
import com.tencent.mtt.log.internal.task.ReportingTask;
import com.tencent.mtt.log.internal.task.ResultCallback;

public class RunnableTask extends ReportingTask {
  final Runnable runnable;
  final LogTaskExecutor executor;

  public RunnableTask(LogTaskExecutor executor, ResultCallback callback, Runnable runnable) {
    super(callback);
    this.executor = executor;
    this.runnable = runnable;
  }

  @Override
  public void doWork() {
    runnable.run();
  }
}
