package me.PM2.revoltCrates.items;

import org.bukkit.Material;

/**
 * How a roulette stand is placed for the kind of item in its hand: the stand's offset, so that the item is
 * at the roulette's point; the offset of the item's name from the stand; and the right arm's pose, in
 * radians.
 */
public enum ArmorStandTypeRoulette {
    /**
     * Offsets are in blocks. Each name's X offset undoes the stand's: for BLOCK, −0.35 + 0.35 puts
     * the name at X 0, and −1.1 + 0.55 puts it 0.55 below the point.
     */
    BLOCK(-0.35, -1.1, 0.0, 0.35, 0.55, 0.0, Math.toRadians(-15), 0.0, 0.0),
    TOOL(-0.05, -1.2, 0.0, 0.05, 0.7, 0.0, Math.toRadians(-80), 0.0, Math.toRadians(-90)),
    ITEM(-0.3, -1.3, 0.0, 0.3, 0.6, 0.0, Math.toRadians(-90), 0.0, 0.0);

    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;
    private final double nameOffsetX;
    private final double nameOffsetY;
    private final double nameOffsetZ;
    private final double poseX;
    private final double poseY;
    private final double poseZ;

    ArmorStandTypeRoulette(double offsetX, double offsetY, double offsetZ, double nameOffsetX, double nameOffsetY, double nameOffsetZ,
                           double poseX, double poseY, double poseZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.nameOffsetX = nameOffsetX;
        this.nameOffsetY = nameOffsetY;
        this.nameOffsetZ = nameOffsetZ;
        this.poseX = poseX;
        this.poseY = poseY;
        this.poseZ = poseZ;
    }

    /**
     * Blocks and the tools held by their handle have kinds of their own; every other item is the default kind.
     */
    public static ArmorStandTypeRoulette fromMaterial(Material material) {
        // Blocks are tested first, so a block material never counts as a tool.
        if (material.isBlock()) {
            return BLOCK;
        }
        // The whole name must end in one of these, as in DIAMOND_SWORD or IRON_PICKAXE. Bows and
        // other held items fall to ITEM.
        if (material.name().matches(".*_(SWORD|AXE|PICKAXE|SHOVEL|HOE)")) {
            return TOOL;
        }
        return ITEM;
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public double getOffsetZ() {
        return this.offsetZ;
    }

    public double getNameOffsetX() {
        return this.nameOffsetX;
    }

    public double getNameOffsetY() {
        return this.nameOffsetY;
    }

    public double getNameOffsetZ() {
        return this.nameOffsetZ;
    }

    public double getPoseX() {
        return this.poseX;
    }

    public double getPoseY() {
        return this.poseY;
    }

    public double getPoseZ() {
        return this.poseZ;
    }
}
