/*
 * Holds a fixed integer resource identifier in a nested holder class that cannot be instantiated.
 */
package app.res;

public final class AppResources {
    private AppResources() {
    }

    public static final class IdResources {
        public final static int resourceId = 2131886124;

        private IdResources() {
        }
    }
}
