/*
 * Configures and starts a task engine: a caller fills an Engine.Builder through chained setters,
 * then passes it with a Context to createEngine, which returns a TaskFilter. Each setting stays in
 * the builder's fields, and after setLocked(true) the guarded setters return without changing
 * anything. Tasks are registered as class-to-factory pairs, deduplicated by factory name. The
 * nested interfaces describe what a caller plugs in: executors, a byte cipher, a logger with a
 * clock, and a result callback.
 */
package app.engine;

import android.content.Context;

import com.bytedance.zmn.zmn.c_2;
import com.bytedance.zmn.zmn.d_2;
import com.bytedance.zmn.zmn.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

public class Engine {
    /**
     * Calls d_2.b with the context before constructing c_2 from the context and builder, and
     * returns the result typed as a TaskFilter.
     */
    public static TaskFilter createEngine(Context context, Builder builder) {
        d_2.b(context);
        return new c_2(context, builder);
    }

    public static void setDebug(boolean debug) {
        f_2.a(debug);
    }

    public abstract static class Builder {
        private final String name;
        private final HashMap<Class<? extends Task>, TaskFactory<? extends Task>> tasks = new HashMap<>();

        /**
         * Factory names already accepted, checked before any insertion into tasks, so a name is
         * taken once even if its map entry is later replaced.
         */
        private final HashSet<String> names = new HashSet<>();
        private ExecutorProvider executors;
        private boolean locked;
        /**
         * Defaults of 3000 ms and 2 retries hold unless changed before locking.
         */
        private long timeoutMs = 3000L;
        private int retryCount = 2;
        private boolean verbose;
        private Cipher cipher;
        private boolean ready = false;
        private boolean enabled;
        private boolean secure;

        public Builder(String name) {
            this.name = name;
        }

        /**
         * Returns the builder's own map, not a copy, so edits made through it skip the locked
         * check.
         */
        public final HashMap<Class<? extends Task>, TaskFactory<? extends Task>> getTasks() {
            return tasks;
        }

        public boolean getReady() {
            return ready;
        }

        public final Cipher getCipher() {
            return cipher;
        }

        public ExecutorProvider getExecutors() {
            return executors;
        }

        public final boolean getVerbose() {
            return verbose;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public long getTimeoutMs() {
            return timeoutMs;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public abstract boolean isSecure();

        public final Builder setExecutors(ExecutorProvider executors) {
            if (locked) return this;
            this.executors = executors;
            return this;
        }

        public final String getName() {
            return name;
        }

        public Builder setEnabled(boolean enabled) {
            if (locked) return this;
            this.enabled = enabled;
            return this;
        }

        /**
         * Unlike the other setters it returns void and cannot be chained.
         */
        public void setReady(boolean ready) {
            if (locked) return;
            this.ready = ready;
        }

        /** Once locked, the setters leave the configuration unchanged. */
        public final void setLocked(boolean locked) {
            // Not guarded by locked itself, so passing false opens the setters again.
            this.locked = locked;
        }

        public final Builder setSecure(boolean secure) {
            if (locked) return this;
            this.secure = secure;
            return this;
        }

        public final Builder setCipher(Cipher cipher) {
            if (locked) return this;
            this.cipher = cipher;
            return this;
        }

        /** Registers a factory unless one with the same name was registered before. */
        public final Builder registerTask(Class<? extends Task> type, TaskFactory<? extends Task> factory) {
            // A null type or factory is ignored without an error.
            if (locked || type == null || factory == null)
                return this;
            String name = factory.getName();
            // Example: registering A with a factory named x, then B with another factory named x,
            // keeps only A; registering A again with a factory named y replaces A's factory while
            // x stays in names.
            if (!names.contains(name)) {
                names.add(name);
                tasks.put(type, factory);
            }
            return this;
        }

        public final Builder setVerbose(boolean verbose) {
            if (locked) return this;
            this.verbose = verbose;
            return this;
        }

        public Builder setTimeoutMs(long timeoutMs) {
            // No range check is made, so zero or negative values are stored as given.
            if (locked) return this;
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            if (locked) return this;
            this.retryCount = retryCount;
            return this;
        }
    }

    public interface ExecutorProvider {
        ExecutorService getIoExecutor();
        ExecutorService getTaskExecutor();
    }

    /**
     * Interface used by the SDK for cryptographic processing.
     */
    public interface Cipher {
        byte[] encrypt(byte[] data);
        byte[] decrypt(byte[] data);
    }

    public interface Tracker {
        void log(String msg);
        long now();
    }

    public interface Callback<T extends Task> {
        void onResult(ArrayList<T> executed, boolean success);
    }
}
