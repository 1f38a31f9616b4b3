package com.fennolor.xfial;

/**
 * Singleton holding at most one listener. setListener replaces the previous one, and passing null
 * clears it.
 */
class ListenerRegistry {
    public interface Listener {
    }

    private static volatile ListenerRegistry instance = null;

    private ListenerRegistry() {

        //Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the singleton instance.");
        }
    }

    private Listener listener = null;

    /**
     * Double-checked locking that relies on the volatile instance field.
     */
    static ListenerRegistry getInstance() {

        //Double check locking pattern
        if (instance == null) {                   //Check for the first time

            synchronized (ListenerRegistry.class) {   //Check for the second time.

                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        //Prevent cloning of the singleton.
        throw new CloneNotSupportedException();
    }
}
