// Stand-in for NeoForge's Event: the base of every event, which a listener may cancel.
package net.neoforged.bus.api;

public abstract class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
