// Stand-in for the game's GoalSelector, written for this project: each tick, by priority, goals
// that may start and whose controls are free start, running ones tick, and those that should not go
// on stop.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void method_35113(Predicate<class_1352> which) {
        goals.removeIf(e -> {
            if (!which.test(e.goal)) return false;
            if (e.running) e.goal.method_6270();
            return true;
        });
    }

    public void tick() {
        for (Entry e : List.copyOf(goals)) {
            if (e.running && !e.goal.method_6266()) {
                e.running = false;
                e.goal.method_6270();
            }
        }
        for (Entry e : List.copyOf(goals)) {
            if (e.running || !goals.contains(e)) continue;
            // A control held by a goal of a better or equal priority keeps this one waiting;
            // one held by a worse goal is taken from it.
            List<Entry> holders = new ArrayList<>();
            boolean free = true;
            for (Entry other : goals) {
                if (!other.running || other.goal.method_6271().stream().noneMatch(e.goal.method_6271()::contains)) continue;
                if (other.priority <= e.priority) free = false;
                holders.add(other);
            }
            if (free && e.goal.method_6264()) {
                for (Entry other : holders) {
                    other.running = false;
                    other.goal.method_6270();
                }
                e.running = true;
                e.goal.method_6269();
            }
        }
        for (Entry e : List.copyOf(goals)) if (e.running) e.goal.method_6268();
    }
}
