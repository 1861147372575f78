package org.torsarel.torsarel_api.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks queued here run once, on the server thread, after the next server tick.
 */
public class ServerScheduler {
    public static final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    // runs the tasks queued so far and removes them; tasks queued while running wait for the next tick
    public static void tick() {
        // Draining into a list first means a task that queues another cannot keep this loop
        // running within the same tick.
        List<Runnable> queued = new ArrayList<>();
        Runnable task;
        while ((task = tasks.poll()) != null) queued.add(task);
        queued.forEach(Runnable::run);
    }
}
