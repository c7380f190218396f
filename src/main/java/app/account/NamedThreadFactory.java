/*
 * ThreadFactory that names every thread it makes with the namePrefix exactly as given, with no
 * counter added, and makes each one non-daemon because the constructor fixes daemon to false.
 */
package app.account;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final boolean daemon;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        this.daemon = false;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.namePrefix);
        thread.setDaemon(this.daemon);
        return thread;
    }
}
