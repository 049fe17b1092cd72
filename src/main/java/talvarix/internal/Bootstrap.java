package talvarix.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the King Card SDK's local services once: its settings (ConfigStore, also through
 * StoreProvider) and its worker threads (TaskExecutor). There is no SDK server here, so no
 * RequestSender is registered and the SDK's requests are skipped.
 */
public final class Bootstrap {
    private static final Bootstrap INSTANCE = new Bootstrap();
    private boolean started;

    public static Bootstrap getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        final ConfigStore configStore = new ConfigStore();
        ServiceLocator.register(ConfigStore.class, configStore);
        ServiceLocator.register(StoreProvider.class, new StoreProvider() {
            @Override
            public ConfigStore getConfigStore() {
                return configStore;
            }
        });
        final ExecutorService pool = Executors.newCachedThreadPool();
        ServiceLocator.register(TaskExecutor.class, new TaskExecutor() {
            @Override
            public void execute(final Runnable runnable, final String name) {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName(name);
                        runnable.run();
                    }
                });
            }
        });
    }
}
