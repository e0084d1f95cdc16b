// Stand-in for the game's Entity, written for this project: a body with an id, a place in a world,
// a box, tags, a name, riders, and the loader API's attached data.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    /** Ids are drawn from a fixed seed, so the same lines meet the same folk on every run. */
    private static final java.util.Random IDS = new java.util.Random(3);

    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = new UUID(IDS.nextLong(), IDS.nextLong());
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private final Set<String> tags = new HashSet<>();
    private class_2561 customName;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private boolean removed;
    private boolean invisible, noGravity;
    private final Map<AttachmentType<?>, Object> attached = new HashMap<>();
    public double field_6017;
    public boolean field_6007;
    /** Ticks lived in this body; a body made anew starts again at 0. */
    public int field_6012;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2561 method_5797() {
        return customName;
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /** The custom name, else the type's name. */
    public class_2561 method_5476() {
        return customName != null ? customName.method_27661() : class_2561.method_43470(type.name());
    }

    public boolean method_5780(String tag) {
        return tags.add(tag);
    }

    public boolean method_5738(String tag) {
        return tags.remove(tag);
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    /** Leaves the world, riders and vehicle let go. */
    public void method_31472() {
        if (removed) return;
        method_5772();
        method_5848();
        removed = true;
        world.remove(this);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public float method_17681() {
        return type.width();
    }

    public float method_17682() {
        return type.height();
    }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    /** Moves the body; riders move with it. */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        for (class_1297 rider : passengers) rider.method_5814(x, y, z);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        method_5814(x, y, z);
    }

    public void method_24203(double x, double y, double z) {
        method_5814(x, y, z);
    }

    /**
     * Moves to a spot in a world. Into another world a player crosses as he is; any other body is
     * made anew there with what this one carried, and this one leaves, as the game does.
     */
    public boolean method_48105(class_3218 to, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        if (to == world) {
            method_5808(x, y, z, yaw, pitch);
        } else if (this instanceof class_1657) {
            method_5848();
            world.remove(this);
            world = to;
            method_5808(x, y, z, yaw, pitch);
            to.method_8649(this);
        } else {
            class_1297 body = newBody(to);
            body.copyFrom(this);
            body.method_5808(x, y, z, yaw, pitch);
            method_31472();
            to.method_8649(body);
        }
        return true;
    }

    /** A new body of the same kind in another world. */
    protected class_1297 newBody(class_1937 to) {
        return type.method_5883(to, null);
    }

    /** Takes over what the old body carried: its id, name, tags and attached data. */
    protected void copyFrom(class_1297 old) {
        uuid = old.uuid;
        customName = old.customName;
        velocity = old.velocity;
        invisible = old.invisible;
        noGravity = old.noGravity;
        tags.addAll(old.tags);
        attached.putAll(old.attached);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    /** Climbs onto another body, leaving any earlier one first. */
    public boolean method_5873(class_1297 mount, boolean force) {
        if (mount == this || mount.method_31481() || mount.world != world) return false;
        method_5848();
        vehicle = mount;
        mount.passengers.add(this);
        method_5814(mount.x, mount.y, mount.z);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void method_5772() {
        for (class_1297 rider : List.copyOf(passengers)) rider.method_5848();
    }

    public List<class_1297> method_5685() {
        return List.copyOf(passengers);
    }

    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    public boolean method_5626(class_1297 rider) {
        return passengers.contains(rider);
    }

    /** Writes what the body keeps into a save; false when it is not to be saved. */
    public boolean method_5786(class_11362 out) {
        if (removed) return false;
        out.putString("id", class_7923.field_41177.method_10221(type).toString());
        if (customName != null) out.putString("CustomName", customName.getString());
        return true;
    }

    /** Reads back what {@link #method_5786} wrote. */
    protected void readData(class_11368 in) {
        in.getString("CustomName").ifPresent(name -> customName = class_2561.method_43470(name));
    }

    /** One server tick of the body's own life. */
    public void tick() {
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attached.get(type);
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attached.remove(type) : attached.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> type) {
        return (A) attached.remove(type);
    }
}
