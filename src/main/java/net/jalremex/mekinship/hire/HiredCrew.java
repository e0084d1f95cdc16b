package net.jalremex.mekinship.hire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_4208;
import net.minecraft.class_4844;

/**
 * The fighters a player has hired, at most {@link #MAX} serving at once.
 */
public record HiredCrew(List<Member> members) {

    /** Most fighters serving one player at a time. */
    public static final int MAX = 3;

    /** A crew member: who, their contract end, their stance, their post if they hold one, where they
     * were last seen, and {@code sworn}: a sworn member keeps serving whatever the contract end. */
    public record Member(UUID npc, long endTick, String stance, Optional<class_2338> post,
            Optional<class_4208> lastSeen, boolean sworn) {
        /**
         * On read, a missing stance becomes "follow" and a missing sworn becomes false. The end
         * field is required.
         */
        public static final Codec<Member> CODEC = RecordCodecBuilder.create(i -> i.group(
                class_4844.field_40825.fieldOf("npc").forGetter(Member::npc),
                Codec.LONG.fieldOf("end").forGetter(Member::endTick),
                Codec.STRING.optionalFieldOf("stance", "follow").forGetter(Member::stance),
                class_2338.field_25064.optionalFieldOf("post").forGetter(Member::post),
                // Where they were last seen.
                class_4208.field_25066.optionalFieldOf("last_seen").forGetter(Member::lastSeen),
                Codec.BOOL.optionalFieldOf("sworn", false).forGetter(Member::sworn)
        ).apply(i, Member::new));

        /** A freshly met member: following, nothing posted, never yet seen, not yet sworn. */
        public Member(UUID npc, long endTick) {
            this(npc, endTick, "follow", Optional.empty(), Optional.empty(), false);
        }

        /** Does this member hold a post with a waiting stance? */
        public boolean waits() {
            // Waiting needs both a post and a stance that waits.
            return post.isPresent() && Stance.byName(stance).waits();
        }

        /** Serving right now: contract still open, or sworn. */
        public boolean serves(long nowTick) {
            // At endTick itself an unsworn member no longer serves.
            return sworn || nowTick < endTick;
        }

        /** This member, sworn. */
        public Member swornForGood() {
            return new Member(npc, endTick, stance, post, lastSeen, true);
        }
    }

    public static final Codec<HiredCrew> CODEC = RecordCodecBuilder.create(i -> i.group(
            Member.CODEC.listOf().optionalFieldOf("members", List.of()).forGetter(HiredCrew::members)
    ).apply(i, HiredCrew::new));

    public static final HiredCrew EMPTY = new HiredCrew(List.of());

    /** Members serving right now — what the cap counts. */
    public int serving(long nowTick) {
        // Sworn members count toward the cap even after their contract end.
        int count = 0;
        for (Member m : members) {
            if (m.serves(nowTick)) count++;
        }
        return count;
    }

    public boolean hasRoom(long nowTick) {
        // There is room while fewer than three members serve.
        return serving(nowTick) < MAX;
    }

    /**
     * A member left in the list past its end is not held.
     */
    public boolean holds(UUID npc, long nowTick) {
        for (Member m : members) {
            if (m.serves(nowTick) && m.npc().equals(npc)) return true;
        }
        return false;
    }

    /** Crew with this member added or renewed, keeping their stance, post, last sighting and oath;
     * members no longer serving are dropped. */
    public HiredCrew with(UUID npc, long endTick, long nowTick) {
        String stance = "follow";
        Optional<class_2338> post = Optional.empty();
        Optional<class_4208> lastSeen = Optional.empty();
        boolean sworn = false;
        // If the UUID appears more than once, the last entry's settings win.
        for (Member m : members) {
            if (m.npc().equals(npc)) {
                stance = m.stance();
                post = m.post();
                lastSeen = m.lastSeen();
                sworn = m.sworn();
            }
        }
        var kept = new ArrayList<Member>();
        // Other members no longer serving are dropped here.
        for (Member m : members)
            if (m.serves(nowTick) && !m.npc().equals(npc)) kept.add(m);
        // A renewed member moves to the end of the list, which changes its seatOf index.
        kept.add(new Member(npc, endTick, stance, post, lastSeen, sworn));
        return new HiredCrew(List.copyOf(kept));
    }

    /** Crew with this member sworn for good. */
    public HiredCrew sworn(UUID npc) {
        // An unknown UUID gives an unchanged copy.
        var out = new ArrayList<Member>();
        for (Member m : members)
            out.add(m.npc().equals(npc) ? m.swornForGood() : m);
        return new HiredCrew(List.copyOf(out));
    }

    /** Crew with this member's stance and post set. */
    public HiredCrew posted(UUID npc, Stance stance, Optional<class_2338> post) {
        var out = new ArrayList<Member>();
        for (Member m : members)
            out.add(m.npc().equals(npc)
                    ? new Member(npc, m.endTick(), stance.name().toLowerCase(), post, m.lastSeen(), m.sworn()) : m);
        return new HiredCrew(List.copyOf(out));
    }

    /** Crew with this member's last-seen spot noted, provided they've moved at least
     * {@code worthMoving} from the last one. Returns {@code this} unchanged when nothing moved. */
    public HiredCrew seen(UUID npc, class_4208 where, int worthMoving) {
        var out = new ArrayList<Member>();
        boolean changed = false;
        for (Member m : members) {
            if (!m.npc().equals(npc)) { out.add(m); continue; }
            // Only an existing sighting can count as the same spot. The first sighting is always
            // recorded.
            boolean same = m.lastSeen().isPresent()
                    && m.lastSeen().get().method_65075(where.comp_2207(), where.comp_2208(), worthMoving);
            if (same) { out.add(m); continue; }
            out.add(new Member(npc, m.endTick(), m.stance(), m.post(), Optional.of(where), m.sworn()));
            changed = true;
        }
        // Returning the same instance lets callers tell by identity that nothing needs writing.
        return changed ? new HiredCrew(List.copyOf(out)) : this;
    }

    /** A member's position in the crew, or zero if they are not in it. */
    public int seatOf(UUID npc) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).npc().equals(npc)) return i;
        }
        // An absent member reads as 0, the same as the first member.
        return 0;
    }

    /** Crew without this member. */
    public HiredCrew without(UUID npc) {
        var out = new ArrayList<Member>();
        // Removes every entry with that UUID.
        for (Member m : members) if (!m.npc().equals(npc)) out.add(m);
        return new HiredCrew(List.copyOf(out));
    }

    /** Crew with members no longer serving dropped; sworn members always stay. */
    public HiredCrew pruned(long nowTick) {
        var out = new ArrayList<Member>();
        for (Member m : members) if (m.serves(nowTick)) out.add(m);
        // Returns the same instance when nothing was dropped.
        return out.size() == members.size() ? this : new HiredCrew(List.copyOf(out));
    }
}
