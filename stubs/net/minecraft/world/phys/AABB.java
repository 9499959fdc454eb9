// Stand-in for the host class net.minecraft.world.phys.AABB.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.x, from.y, from.z, to.x, to.y, to.z);
    }

    public static AABB ofSize(Vec3 center, double xSize, double ySize, double zSize) {
        return new AABB(center.x - xSize / 2.0D, center.y - ySize / 2.0D, center.z - zSize / 2.0D,
                center.x + xSize / 2.0D, center.y + ySize / 2.0D, center.z + zSize / 2.0D);
    }

    public AABB expandTowards(Vec3 v) {
        return expandTowards(v.x, v.y, v.z);
    }

    public AABB expandTowards(double x, double y, double z) {
        double x1 = minX, y1 = minY, z1 = minZ, x2 = maxX, y2 = maxY, z2 = maxZ;
        if (x < 0.0D) x1 += x; else if (x > 0.0D) x2 += x;
        if (y < 0.0D) y1 += y; else if (y > 0.0D) y2 += y;
        if (z < 0.0D) z1 += z; else if (z > 0.0D) z2 += z;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    public AABB inflate(double x, double y, double z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB inflate(double amount) {
        return inflate(amount, amount, amount);
    }

    public boolean intersects(AABB other) {
        return intersects(other.minX, other.minY, other.minZ, other.maxX, other.maxY, other.maxZ);
    }

    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    public boolean contains(Vec3 v) {
        return contains(v.x, v.y, v.z);
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2.0D, (minY + maxY) / 2.0D, (minZ + maxZ) / 2.0D);
    }

    /** Where the segment from..to first enters this box (slab method), if it does. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double tMin = 0.0D;
        double tMax = 1.0D;
        double[] origin = {from.x, from.y, from.z};
        double[] dir = {dx, dy, dz};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(dir[i]) < 1.0E-12D) {
                if (origin[i] < lo[i] || origin[i] > hi[i]) {
                    return Optional.empty();
                }
            } else {
                double t1 = (lo[i] - origin[i]) / dir[i];
                double t2 = (hi[i] - origin[i]) / dir[i];
                if (t1 > t2) {
                    double t = t1;
                    t1 = t2;
                    t2 = t;
                }
                tMin = Math.max(tMin, t1);
                tMax = Math.min(tMax, t2);
                if (tMin > tMax) {
                    return Optional.empty();
                }
            }
        }
        if (contains(from) && tMin == 0.0D) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(from.x + dx * tMin, from.y + dy * tMin, from.z + dz * tMin));
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 and -0.0 match and a NaN bound never does, whereas Minecraft's
        // AABB compares each bound with Double.compare.
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
