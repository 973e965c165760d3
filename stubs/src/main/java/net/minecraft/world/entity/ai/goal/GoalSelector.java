// Stand-in for Minecraft's GoalSelector: starts goals that can be used, by priority and flags, ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new Entry(priority, goal)); }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.m_8045_()) {
                e.goal.stop();
                e.running = false;
            }
        }
        for (Entry e : goals) {
            if (e.running || !canTakeFlags(e) || !e.goal.m_8036_()) continue;
            for (Entry other : goals) {
                // Running goals with a larger priority number are stopped without asking
                // isInterruptable, which Minecraft checks before replacing a goal.
                if (other.running && other.priority > e.priority && !Collections.disjoint(other.goal.getFlags(), e.goal.getFlags())) {
                    other.goal.stop();
                    other.running = false;
                }
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : goals) if (e.running) e.goal.m_8037_();
    }

    private boolean canTakeFlags(Entry e) {
        for (Entry other : goals) {
            if (other.running && other.priority <= e.priority && !Collections.disjoint(other.goal.getFlags(), e.goal.getFlags())) return false;
        }
        return true;
    }

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
