// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

/** Runs goals by priority; a running goal keeps goals of the same or lower priority that share a flag out. */
public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }

        boolean clashes(Entry o) { return !Collections.disjoint(goal.m_7684_(), o.goal.m_7684_()); }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new Entry(priority, goal)); }
    public void addGoal(int priority, Goal goal) { m_25352_(priority, goal); }

    public void m_262460_(Predicate<Goal> filter) {
        for (Entry e : new ArrayList<>(goals))
            if (filter.test(e.goal)) {
                if (e.running)
                    e.stop();
                goals.remove(e);
            }
    }
    public void removeAllGoals(Predicate<Goal> filter) { m_262460_(filter); }

    public void tick() {
        List<Entry> list = new ArrayList<>(goals);
        list.sort(Comparator.comparingInt(e -> e.priority));
        for (Entry e : list)
            if (e.running && !e.goal.m_8045_())
                e.stop();
        EnumSet<Goal.Flag> held = EnumSet.noneOf(Goal.Flag.class);
        for (Entry e : list) {
            if (!goals.contains(e))
                continue;
            if (!e.running) {
                if (!Collections.disjoint(held, e.goal.m_7684_()) || !e.goal.m_8036_())
                    continue;
                for (Entry o : list)
                    if (o.running && o.priority > e.priority && o.clashes(e))
                        o.stop();
                e.running = true;
                e.goal.m_8056_();
            }
            held.addAll(e.goal.m_7684_());
        }
        // Every running goal ticks on each call here. Minecraft runs the full selection only every
        // other tick and, between those ticks, ticks only goals that ask for it through m_183429_,
        // which this stub never reads.
        for (Entry e : list)
            if (e.running && goals.contains(e))
                e.goal.m_8037_();
    }
}
