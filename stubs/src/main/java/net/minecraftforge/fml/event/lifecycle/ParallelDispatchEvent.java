// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

// A setup event whose enqueued work runs after the event has been posted.
public class ParallelDispatchEvent extends net.minecraftforge.eventbus.api.Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    // Stand-in internal: the host calls this after posting the event; runs the work in order.
    public void runEnqueuedWork() {
        for (int i = 0; i < work.size(); i++) {
            work.get(i).run();
        }
        work.clear();
    }
}
