package net.lansaza.createnotouching.client.fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;

/**
 * Client-side tick scheduler: runs a one-shot action after a fixed number of client ticks. Pending actions
 * run only while in a world and not paused, and are dropped when the world is left.
 */
public final class ClientScheduler {

    private ClientScheduler() {}

    private record Task(long at, Runnable action) {}

    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * now advances even while paused or outside a world. Tasks that fall due during a pause run on
     * the first unpaused tick.
     */
    private static long now;

    /** Runs {@code action} after {@code delayTicks} client ticks. */
    public static void schedule(int delayTicks, Runnable action) {
        // Once more than 512 tasks are pending, new ones are dropped silently.
        if (TASKS.size() > 512) return; // cap memory if something schedules in a tight loop
        // Delays of 0 or below are raised to 1, so the action runs on the next tick at the
        // earliest.
        TASKS.add(new Task(now + Math.max(1, delayTicks), action));
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        now++;
        if (TASKS.isEmpty()) return;
        // Only run while actually playing (not paused / not at a menu), so timed effects can't fire in a menu.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.m_91104_()) {
            if (mc.f_91073_ == null) TASKS.clear(); // left the world — drop pending tasks
            return;
        }
        // Due tasks are collected first and run after removal. An action that schedules another
        // task never changes TASKS mid-iteration, and the new task waits at least one tick.
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(t -> {
            if (t.at <= now) { due.add(t); return true; }
            return false;
        });
        for (Task t : due) {
            try {
                t.action.run();
            } catch (Exception ignored) {
                // Swallow so one bad task can't break the client tick loop.
            }
        }
    }
}
