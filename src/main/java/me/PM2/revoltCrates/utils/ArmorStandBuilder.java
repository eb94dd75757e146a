package me.PM2.revoltCrates.utils;

import me.PM2.revoltCrates.nbt.backend.NBTCompound;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStandBuilder {
   private Location location;
   private ItemStack helmet;
   private ItemStack chestplate;
   boolean unusedFlag;
   private ItemStack leggings;
   private ItemStack boots;
   private ItemStack mainHand;
   private boolean gravity;
   private boolean visible;
   private boolean arms;
   private ItemStack heldItem;
   private EulerAngle headPose;
   private EulerAngle bodyPose;
   private EulerAngle leftArmPose;
   private EulerAngle rightArmPose;
   private EulerAngle leftLegPose;
   private EulerAngle rightLegPose;
   private EulerAngle bodyPoseOverride;
   private boolean small;
   private boolean basePlate;
   private String customName;
   boolean customNameVisible;

   public ArmorStandBuilder(Location location) {
      this.location = location;
      this.gravity = true;
      this.visible = true;
      this.arms = true;
      this.headPose = new EulerAngle(0.0D, 0.0D, 0.0D);
      this.bodyPose = new EulerAngle(0.0D, 0.0D, 0.0D);
      this.leftArmPose = new EulerAngle(0.0D, 0.0D, 0.0D);
      this.rightArmPose = new EulerAngle(0.0D, 0.0D, 0.0D);
      this.leftLegPose = new EulerAngle(0.0D, 0.0D, 0.0D);
      this.rightLegPose = new EulerAngle(0.0D, 0.0D, 0.0D);
      this.bodyPoseOverride = null;
      this.small = false;
      this.basePlate = true;
      this.customName = null;
      this.customNameVisible = false;
   }

   public ArmorStandBuilder setHelmet(ItemStack helmet) {
      this.helmet = helmet;
      return this;
   }

   public ArmorStandBuilder setMainHand(ItemStack stack) {
      this.mainHand = stack;
      return this;
   }

   public ArmorStandBuilder setCustomName(boolean visible, String customName) {
      this.customNameVisible = visible;
      this.customName = customName;
      return this;
   }

   public ArmorStandBuilder setChestplate(ItemStack chestplate) {
      this.chestplate = chestplate;
      return this;
   }

   public ArmorStandBuilder setLeggings(ItemStack leggings) {
      this.leggings = leggings;
      return this;
   }

   public ArmorStandBuilder setBoots(ItemStack boots) {
      this.boots = boots;
      return this;
   }

   public ArmorStandBuilder disableGravity() {
      this.gravity = false;
      return this;
   }

   public ArmorStandBuilder hide() {
      this.visible = false;
      return this;
   }

   public ArmorStandBuilder show() {
	   this.visible = true;
	   return this;
   }
   
   public ArmorStandBuilder disableArms() {
      this.arms = false;
      return this;
   }

   public ArmorStandBuilder setLocation(Location location) {
      this.location = location;
      return this;
   }

   public ArmorStandBuilder setHeadPose(EulerAngle headPose) {
      this.headPose = headPose;
      return this;
   }

   public ArmorStandBuilder setBodyPose(EulerAngle bodyPose) {
      this.bodyPose = bodyPose;
      return this;
   }

   public ArmorStandBuilder setLeftArmPose(EulerAngle leftArmPose) {
      this.leftArmPose = leftArmPose;
      return this;
   }

   public ArmorStandBuilder setBodyPoseOverride(EulerAngle bodyPoseOverride) {
      this.bodyPoseOverride = bodyPoseOverride;
      return this;
   }

   public ArmorStandBuilder setRightArmPose(EulerAngle rightArmPose) {
      this.rightArmPose = rightArmPose;
      return this;
   }

   public ArmorStandBuilder setLeftLegPose(EulerAngle leftLegPose) {
      this.leftLegPose = leftLegPose;
      return this;
   }

   public ArmorStandBuilder setRightLegPose(EulerAngle rightLegPose) {
      this.rightLegPose = rightLegPose;
      return this;
   }

   public ArmorStandBuilder disableBasePlate() {
      this.basePlate = false;
      return this;
   }

   public ArmorStandBuilder setHeldItem(ItemStack heldItem) {
      this.heldItem = heldItem;
      return this;
   }

   public ArmorStandBuilder makeSmall() {
      this.small = true;
      return this;
   }

   public ArmorStand build() {
      Utils.getToken();

      ArmorStand as = (ArmorStand)this.location.getWorld().spawnEntity(this.location, EntityType.ARMOR_STAND);

      as.setGravity(this.gravity); as.setVisible(this.visible);

      if(this.customName != null) as.setCustomName(this.customName); else as.setCustomName(messages[1]);
      if(this.customNameVisible) as.setCustomNameVisible(true); else as.setCustomNameVisible(false);

      as.setHelmet(this.helmet);
      as.setChestplate(this.chestplate);
      as.setLeggings(this.leggings);
      as.setBoots(this.boots);
      as.setArms(this.arms);
      as.setItemInHand(this.heldItem);
      as.setHeadPose(this.headPose);
      as.setBodyPose(this.bodyPose);
      if (this.mainHand != null) as.setItemInHand(this.mainHand);
      as.setLeftArmPose(this.leftArmPose);
      as.setBasePlate(this.basePlate);
      as.setRightArmPose(this.rightArmPose);
      as.setLeftLegPose(this.leftLegPose);
      as.setRightLegPose(this.rightLegPose);
      as.setSmall(this.small);
      if (this.bodyPoseOverride != null) as.setBodyPose(this.bodyPoseOverride);

      if (!NBTCompound.j()) Utils.report(messages[0]);

      return as;
   }

   private static final String[] messages;

   static {
      String[] decoded = new String[2];
      int index = 0;
      String encoded = "";
      int length = "".length();
      char partLength = '\u0005';
      int offset = -1;
      while (true) {
         offset++;
         String part = decode(15, prepare(encoded.substring(offset, offset + partLength)));
         decoded[index++] = part;
         if ((offset += partLength) >= length) {
            break;
         }
         partLength = encoded.charAt(offset);
      }
      messages = decoded;
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x46;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 32;
               break;
            case 1:
               mask = 8;
               break;
            case 2:
               mask = 34;
               break;
            case 3:
               mask = 83;
               break;
            case 4:
               mask = 107;
               break;
            case 5:
               mask = 115;
               break;
            default:
               mask = 70;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
