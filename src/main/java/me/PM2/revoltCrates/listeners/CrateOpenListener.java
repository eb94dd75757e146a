package me.PM2.revoltCrates.listeners;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.animations.NoAnimation;
import me.PM2.revoltCrates.animations.QuickCrate;
import me.PM2.revoltCrates.animations.RouletteAnimation;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.items.ArmorStandTypeRoulette;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.utils.ArmorStandBuilder;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

public class CrateOpenListener implements Listener {

  RevoltCrates plugin;
  Utils utils;
  CrateUtils crateUtils;

  private boolean enabled = false; //read from the config in the constructor

  private static final String[] strings;
  private static int[] guard;

  //decodes the message and config strings of this class
  static {
    String[] decoded = new String[26];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunk = '\u0006';
    int index = -1;
    outer:
    while (true) {
      int key = 56;
      index++;
      String part = encoded.substring(index, index + chunk);
      int pass = -1;
      while (true) {
        String value = decode(key, toChars(part));
        if (pass == 0) {
          decoded[count++] = value;
          if ((index += chunk) >= length) {
            break outer;
          }
          chunk = encoded.charAt(index);
        } else {
          decoded[count++] = value;
          if ((index += chunk) < length) {
            chunk = encoded.charAt(index);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunk = 'P';
          index = -1;
        }
        key = 23;
        index++;
        part = encoded.substring(index, index + chunk);
        pass = 0;
      }
    }
    strings = decoded;
  }

  public CrateOpenListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
    this.plugin = plugin;
    this.utils = utils;
    this.crateUtils = crateUtils;

    if (plugin.getConfig().contains(CrateOpenListener.strings[18])) {
      enabled = plugin.getConfig().getBoolean(CrateOpenListener.strings[18]);
    }
  }

  @EventHandler
  //detects right-clicks on crate blocks, checks the key and starts the opening
  public void onPlayerInteract(PlayerInteractEvent event) {
    if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
    Location interactLocation = event.getClickedBlock().getLocation();
    LocationHandler handler = plugin.getLocationHandler();
    //look up the clicked location
    LocationConfigInfo locationInfo = handler.findByName(CrateOpenListener.strings[0] + interactLocation.getWorld().getName() + CrateOpenListener.strings[20] + interactLocation.getX() + CrateOpenListener.strings[5] + interactLocation.getY() + CrateOpenListener.strings[23] + interactLocation.getZ());
    if (locationInfo == null) return; //not a crate location
    if (RevoltCrates.getCrateHandler().getCrate(locationInfo.getCrateName()) == null) return; //no crate is known under this name

    PlayerData data = plugin.getPlayerDataHandler().getPlayerData(event.getPlayer().getUniqueId());
    if (data == null) {
      data = new PlayerData(event.getPlayer().getUniqueId());
      plugin.getPlayerDataHandler().addPlayerData(data);
    }
    //player is already opening a crate
    if (data.isEnabled()) {
      utils.sendMessage(event.getPlayer(), utils.format(CrateOpenListener.strings[10]));
      event.setCancelled(true);
      return;
    }

    final String crateName = locationInfo.getCrateName();
    Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);

    event.setCancelled(true);

    //nothing this player could win from the crate
    if (crate.getItemsForPlayer(event.getPlayer()).isEmpty() || crate.getItemsForPlayer(event.getPlayer()).size() == 0) {
      utils.sendMessage(event.getPlayer(), CrateOpenListener.strings[24]);
      return;
    }

    //getting the block and its state for later resetting
    Block b = event.getClickedBlock();
    BlockState bs = b.getState();

    String animation = locationInfo.getDirection();

    if (crate.isEnabled()) {
      event.setCancelled(true);
      return;
    }
    //an opened crate may only be used again if its type matches and the config allows it
    if (crate.isOpened(event.getClickedBlock().getLocation())) {
      boolean ghostCrate = crate.getDisplayName().equalsIgnoreCase(CrateOpenListener.strings[21]) && enabled;
      if (!ghostCrate) {
        event.setCancelled(true);
        return;
      }
    }

    boolean hasKey = false; //whether a matching key was found in the inventory

    Player player = event.getPlayer();
    ItemStack key = crate.getKeyItem();
    int slot = -1; //slot of the key in the player's inventory
    Inventory inventory = player.getInventory();
    for (int i = 0; i < inventory.getSize(); i++) {
      ItemStack slotItem = inventory.getItem(i);
      if (slotItem == null) continue;
      slotItem = inventory.getItem(i).clone();
      slotItem.setAmount(1);
      if (slotItem.isSimilar(key)) {
        hasKey = true;
        slot = i;
        data.setVisible(true);
      }
    }

    //without a key, use up one of the stored opens for this crate
    if (!hasKey) {
      HashMap<String, Integer> numberOfTimesEachCrateOpened = null;
      int times = 0;
      if (data.getCounters() != null) {
        numberOfTimesEachCrateOpened = data.getCounters();
        times = (numberOfTimesEachCrateOpened.isEmpty()) ? 0 : (numberOfTimesEachCrateOpened.containsKey(crateName)) ? data.getCounter(crateName) : 0;
      }

      if (times <= 0) {
        utils.sendMessage(player, utils.getMessage(CrateOpenListener.strings[19]));
        event.setCancelled(true);
        return;
      }
      times -= 1;
      data.putCounter(crateName, times);
      data.setVisible(false);
    }

    if (hasKey) {
      //take one key away
      ItemStack keyStack = player.getInventory().getItem(slot);
      if (keyStack.getAmount() <= 1) {
        keyStack = new ItemStack(Material.AIR);
        player.getInventory().setItem(slot, keyStack);
      } else {
        keyStack.setAmount(player.getInventory().getItem(slot).clone().getAmount() - 1);
      }
    }

    //sneaking players skip the animation
    if (player.isSneaking() && crate.isAnimated()) {
      new NoAnimation(crate, player, utils);
      event.setCancelled(true);
      return;
    } else {
      crate.setEnabled(true);
      data.setEnabled(true);
      crateUtils.hideHolograms(event.getClickedBlock().getLocation(), crateName);
      crate.setOpened(event.getClickedBlock().getLocation(), true);
      crate.getBlockMaterials().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getType());
      if (utils.isLegacy()) {
        crate.getBlockBytes().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getData());
      } else {
        crate.getBlockDataMap().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getBlockData());
      }
    }

    String name = crate.getDisplayName();
    new DisableCrateTask(this, crate).runTaskLater(this.plugin, 2L);

    if (name.equalsIgnoreCase(CrateOpenListener.strings[17])) {
      b.setType(Material.AIR);
      data.clearUsedLocations();
      data.setCount(0);
      data.getItems().clear();

      //run the crate's commands for this player
      for (String command : new ArrayList<>(crate.getCommands())) {
        try {
          Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(CrateOpenListener.strings[15], player.getName()));
        } catch (Exception e) {
          System.out.println(CrateOpenListener.strings[11] + command + CrateOpenListener.strings[13]);
          System.out.println(e);
        }
      }

      Location standLocation = event.getClickedBlock().getLocation();
      standLocation.add(0.5, 1.0, 0.5);
      Location strikeLocation;
      if (animation.equalsIgnoreCase(CrateOpenListener.strings[22])) {
        standLocation.setYaw(180);
        strikeLocation = standLocation.clone().add(-4, -2, 0);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[9])) {
        standLocation.setYaw(90);
        strikeLocation = standLocation.clone().add(0, -2, 4);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[25])) {
        standLocation.setYaw(0);
        strikeLocation = standLocation.clone().add(4, -2, 0);
      } else {
        standLocation.setYaw(-90);
        strikeLocation = standLocation.clone().add(0, -2, -4);
      }

      //optional offset of the first location
      String crateType = crate.getPermission();
      if (crateType != null && crateType.length() == 3) {
        String moddedCrateType = crateType;
        String[] split = moddedCrateType.split("");
        String x = null, y = null, z = null;
        for (String s : split) {
          switch (moddedCrateType.split("").length) {
            case 3:
              x = s;
              moddedCrateType = moddedCrateType.replaceFirst(x + "", "");
              break;
            case 2:
              y = s;
              moddedCrateType = moddedCrateType.replaceFirst(y + "", "");
              break;
            case 1:
              z = s;
              break;
            default:
              break;
          }
        }
        strikeLocation.add(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
      }
      data.setStartLocation(strikeLocation);

      Location hologramLocation = standLocation.clone();
      if (animation.equalsIgnoreCase(CrateOpenListener.strings[22])) {
        hologramLocation.add(4, -2, 0);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[9])) {
        hologramLocation.add(0, -2, -4);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[25])) {
        hologramLocation.add(-4, -2, 0);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[4])) {
        hologramLocation.add(0, -2, 4);
      }

      //optional offset of the second location
      String moddedHologramText = crate.getAnnouncement();
      if (moddedHologramText != null && moddedHologramText.length() == 3) {
        String[] split = moddedHologramText.split("");
        String x = null, y = null, z = null;
        for (String s : split) {
          switch (moddedHologramText.split("").length) {
            case 3:
              x = s;
              moddedHologramText = moddedHologramText.replaceFirst(x + "", "");
              break;
            case 2:
              y = s;
              moddedHologramText = moddedHologramText.replaceFirst(y + "", "");
              break;
            case 1:
              z = s;
              break;
            default:
              break;
          }
        }
        hologramLocation.add(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
      }
      data.setEndLocation(hologramLocation);

      data.setCount(0);
      //remove the armor stands of a previous opening
      if (data.getLabel() != null) {
        List<ArmorStand> stands = data.getFloatingStands();
        if (stands != null && !stands.isEmpty()) {
          for (ArmorStand stand : stands) {
            stand.remove();
          }
          data.clearFloatingStands();
        }
        data.setLabel(utils.formatText(data.getLabel(), player, CrateOpenListener.strings[1], crate, null));
      }

      int ticks = crate.getAnimationTicks();
      final ArrayList<ArmorStand> toDestroy = new ArrayList<ArmorStand>();
      final ItemStack helmet = new ItemStack(crate.getKeyMaterial());

      final ArmorStandBuilder center = new ArmorStandBuilder(null).disableGravity().hide().setHelmet(helmet);
      final ArmorStandBuilder around = new ArmorStandBuilder(null).disableGravity().hide().makeSmall();
      List<Location> locations = utils.getLocations(standLocation, ticks, animation);
      List<Location> spawnLocations = new ArrayList<Location>();
      for (Location l : locations) {
        ArmorStand toSet;
        if (animation.equalsIgnoreCase(CrateOpenListener.strings[7])) {
          toSet = center.setLocation(l).setHeadPose(new EulerAngle(Math.toRadians(0.0), Math.toRadians(270.0), Math.toRadians(0.0))).build();
          toDestroy.add(toSet);
          spawnLocations.add(l);
        } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[14])) {
          toSet = center.setLocation(l).build();
          toDestroy.add(toSet);
          spawnLocations.add(l);
        } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[3])) {
          toSet = center.setLocation(l).setHeadPose(new EulerAngle(Math.toRadians(0.0), Math.toRadians(90.0), Math.toRadians(0.0))).build();
          toDestroy.add(toSet);
          spawnLocations.add(l);
        } else {
          toSet = center.setLocation(l).setHeadPose(new EulerAngle(Math.toRadians(0.0), Math.toRadians(180.0), Math.toRadians(0.0))).build();
          toDestroy.add(toSet);
          spawnLocations.add(l);
        }
      }
      ArmorStand mainStand = around.setLocation(new Location(standLocation.getWorld(), standLocation.getX(), standLocation.getY() + 3.0D, standLocation.getZ())).build();
      plugin.addArmorStand(mainStand);
      ArrayList<ArmorStand> floatingStands = new ArrayList<ArmorStand>();
      for (ArmorStand stand : toDestroy) {
        floatingStands.add(stand);
        plugin.addArmorStand(stand);
      }
      data.setFloatingStands(floatingStands);
      data.setSpawnLocations(spawnLocations);
      data.setLabel(crateName);
      data.setCrate(crate);
      data.setMainStand(mainStand);
      data.setTask(Bukkit.getScheduler().runTaskLater(RevoltCrates.getInstance(), () -> crateUtils.rewardPlayer(event.getPlayer()), crate.getOpenTicks()));

      //wait until the player has finished opening, then put the crate back
      new WaitForResetTask(this, data, crate, event, bs, interactLocation, crateName).runTaskTimerAsynchronously(RevoltCrates.getInstance(), 20L, 20L);
      return;
    }

    if (name.equalsIgnoreCase(CrateOpenListener.strings[6])) {
      event.setCancelled(true);
      b.setType(Material.AIR);

      //generating the circle of locations above the block
      List<Location> circle = new ArrayList<>();
      Location loc = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 0.5, event.getClickedBlock().getLocation().getY() + 2.5, event.getClickedBlock().getLocation().getZ() + 0.5);
      double xFactor = 0;
      double zFactor = 0;
      if (animation.equalsIgnoreCase(CrateOpenListener.strings[14]) || animation.equalsIgnoreCase(CrateOpenListener.strings[2])) {
        xFactor = 1.0;
      } else {
        zFactor = 1.0;
      }

      for (int half = 0; half < 2; half++) {
        for (double s = 0.0D; s <= Math.PI; s += 0.06283185307179587) {
          double sin = Math.sin(s);
          double cos = Math.cos(s);
          double r = xFactor * sin;
          double w = zFactor * sin;
          if (half == 0) {
            circle.add(loc.clone().add(r * 3.2, cos * 3.2, w * 2.7));
          } else {
            circle.add(loc.clone().subtract(r * 3.2, cos * 3.2, w * 3.7));
          }
        }
      }

      ArmorStandBuilder master = new ArmorStandBuilder(null).hide().disableGravity();
      final List<ArmorStand> rouletteStands = new ArrayList<>(); //roulette armor stands
      final List<ArmorStand> nameStands = new ArrayList<>(); //name armor stands
      Map<ArmorStand, Integer> circleIndexes = new HashMap<>(); //circle index of each roulette armor stand

      if (animation.equalsIgnoreCase(CrateOpenListener.strings[22]) || animation.equalsIgnoreCase(CrateOpenListener.strings[4])) {
        Collections.reverse(circle);
      }

      for (int i = 0; i < 14; i++) {
        Location l = circle.get(circle.size() / 13 * i).clone();
        ItemStack stack1 = crate.getItemsForPlayer(player).get(ThreadLocalRandom.current().nextInt(0, crate.getItemsForPlayer(player).size()));
        ArmorStandTypeRoulette at = ArmorStandTypeRoulette.fromMaterial(stack1.getType());
        l.add(
                at.getOffsetX(),
                at.getOffsetY(),
                at.getOffsetZ()
        );
        ArmorStand stand = master.setLocation(l).setMainHand(stack1).build();
        plugin.addArmorStand(stand);
        rouletteStands.add(stand);
        circleIndexes.put(stand, circle.size() / 13 * i);
      }

      for (ArmorStand stand : rouletteStands) {
        ArmorStandTypeRoulette at = ArmorStandTypeRoulette.fromMaterial(stand.getItemInHand().getType());
        stand.setRightArmPose(new EulerAngle(at.getPoseX(), at.getPoseY(), at.getPoseZ()));
        String displayName = stand.getItemInHand().getItemMeta().getDisplayName();
        Location nameLocation = stand.getLocation();
        nameLocation.add(
                at.getNameOffsetX(),
                at.getNameOffsetY() + Math.abs(at.getOffsetY()),
                at.getNameOffsetZ()
        );
        ArmorStand s = new ArmorStandBuilder(nameLocation).makeSmall().disableGravity().hide().setCustomName(true, utils.format(displayName)).build();
        plugin.addArmorStand(s);
        nameStands.add(s);
      }

      Material material;
      if (utils.isLegacy()) {
        material = Material.valueOf(CrateOpenListener.strings[16]);
      } else {
        material = Material.valueOf(CrateOpenListener.strings[8]);
      }
      ItemStack stack = new ItemStack(material, 1, (short) 3); //1st skull
      ItemStack stack1 = new ItemStack(material, 1, (short) 3); //2nd skull
      String rewardNameA = crate.getRewardTitle();
      String rewardName = crate.getKeyName();
      String tryHeader = crate.getHologramText();

      if (tryHeader != null && (tryHeader.equalsIgnoreCase(CrateOpenListener.strings[16]) || tryHeader.equalsIgnoreCase(CrateOpenListener.strings[8]))) {
        if (rewardNameA != null) {
          SkullProfile skullProfile = new SkullProfile(rewardNameA);
          skullProfile.applyProfile(stack);
        }
      }

      tryHeader = crate.getHeader();
      if (tryHeader != null && (tryHeader.equalsIgnoreCase(CrateOpenListener.strings[16]) || tryHeader.equalsIgnoreCase(CrateOpenListener.strings[8]))) {
        if (rewardName != null) {
          SkullProfile skullProfile = new SkullProfile(rewardName);
          skullProfile.applyProfile(stack1);
        }
      }

      Location loc2;
      Location loc3;
      if (animation.equalsIgnoreCase(CrateOpenListener.strings[22])) {
        loc2 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() - 1.7, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() + 0.5);
        loc2.setYaw(180);
        loc3 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() - 3.6, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() + 0.5);
        loc3.setYaw(180);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[25])) {
        loc3 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 4.65, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() + 0.5);
        loc2 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 2.67, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() + 0.5);
      } else if (animation.equalsIgnoreCase(CrateOpenListener.strings[9])) {
        loc2 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 0.49, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() + 2.4);
        loc2.setYaw(90);
        loc3 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 0.49, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() + 4.28);
        loc3.setYaw(90);
      } else {
        loc2 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 0.44, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() - 2.0);
        loc2.setYaw(270);
        loc3 = new Location(event.getClickedBlock().getLocation().getWorld(), event.getClickedBlock().getLocation().getX() + 0.44, event.getClickedBlock().getLocation().getY() + 1.5, event.getClickedBlock().getLocation().getZ() - 4.05);
        loc3.setYaw(270);
      }

      ArmorStand firstSkullStand = new ArmorStandBuilder(loc2).hide().disableGravity().setHelmet(stack).build();
      ArmorStand secondSkullStand = new ArmorStandBuilder(loc3).hide().disableGravity().setHelmet(stack1).build();

      this.plugin.addArmorStand(firstSkullStand);
      this.plugin.addArmorStand(secondSkullStand);

      List locations = utils.createRouletteDisplay(event.getClickedBlock().getLocation().clone().add(0.5, 3.5, 0.5), player, crateName, animation);

      RepeatingTaskHelper taskHelper = new RepeatingTaskHelper();
      taskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new RouletteAnimation(taskHelper, rouletteStands, nameStands, circle, crateName, animation, event.getClickedBlock().getLocation().add(0.5, 2.0, 0.5), firstSkullStand, secondSkullStand, locations, player, plugin, utils, crateUtils, circleIndexes, bs), 0L, 1L));
      return;
    }

    if (name.equalsIgnoreCase(CrateOpenListener.strings[21])) {
      event.setCancelled(true);
      Location location = event.getClickedBlock().getLocation();
      Location location2 = event.getClickedBlock().getLocation();
      boolean goRight = animation.equalsIgnoreCase(CrateOpenListener.strings[14]) || animation.equalsIgnoreCase(CrateOpenListener.strings[2]);
      if (goRight) {
        location.add(1.482, 0.750, 0.887);
        location.setYaw(90);
        location2.add(-0.482, 0.750, 0.144);
        location2.setYaw(270);
      } else {
        location.add(0.875, 0.750, -0.426);
        location2.add(0.125, 0.750, 1.457);
        location2.setYaw(180);
      }

      ArmorStandBuilder builder = new ArmorStandBuilder(null).disableGravity().hide().setRightArmPose(new EulerAngle(Math.toRadians(45), Math.toRadians(0), Math.toRadians(0)));
      ArmorStand top = builder.setLocation(location).build();
      ArmorStand bottom = builder.setLocation(location2).build();
      plugin.addArmorStand(top);
      plugin.addArmorStand(bottom);

      ItemStack possibleReward = crate.getItemsForPlayer(player).get(ThreadLocalRandom.current().nextInt(0, crate.getItemsForPlayer(player).size()));

      new SwordAnimationTask(this, top, bottom, event, crateName, animation, possibleReward, player, b, event.getClickedBlock().getLocation(), crate).runTaskLater(RevoltCrates.getInstance(), 2L);
      return;
    }

    //the result of this check is not used
    name.equalsIgnoreCase(CrateOpenListener.strings[12]);
  }

  public static void setGuard(int[] flags) {
    guard = flags;
  }

  //turns the text into chars, a single char gets masked first
  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x31;
    }
    return chars;
  }

  //xors every char with the key and a repeating mask
  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 59;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 68;
          break;
        case 3:
          mask = 64;
          break;
        case 4:
          mask = 24;
          break;
        case 5:
          mask = 92;
          break;
        default:
          mask = 49;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  /**
   * Scheduled task that marks the given crate as disabled when it runs; it holds the listener but
   * does not use it.
   */
  static class DisableCrateTask extends BukkitRunnable {
    final CrateOpenListener listener;

    private final Crate crate;

    DisableCrateTask(CrateOpenListener listener, Crate crate) {
      this.listener = listener;
      this.crate = crate;
    }

    @Override
    public void run() {
      crate.setEnabled(false);
    }
  }

  /**
   * Polling task that waits for the player's label to become empty before resetting the crate.
   */
  static class WaitForResetTask extends BukkitRunnable {
    final CrateOpenListener listener;

    private final PlayerData data;
    private final Crate crate;
    private final PlayerInteractEvent event;
    private final BlockState blockState;
    private final Location loc;
    private final String name;

    WaitForResetTask(CrateOpenListener listener, PlayerData data, Crate crate, PlayerInteractEvent event,
        BlockState blockState, Location loc, String name) {
      this.listener = listener;
      this.data = data;
      this.crate = crate;
      this.event = event;
      this.blockState = blockState;
      this.loc = loc;
      this.name = name;
    }

    @Override
    public void run() {
      // A null label and a non-empty label both mean the player is not finished yet, so the task
      // returns and runs again next period.
      String label = this.data.getLabel();
      // keeps polling until the label has been cleared
      if (label == null)
        return;
      if (!label.equals(""))
        return;
      // The reset is handed to a separate task through runTask so it runs on the main server
      // thread, since it changes blocks.
      new ResetCrateTask(this, this.data, this.crate, this.event, this.blockState, this.loc, this.name)
          .runTask(this.listener.plugin);

      // Cancelled right after the reset is scheduled, so the reset is scheduled only once.
      cancel();
    }
  }

  /**
   * Main-thread step that undoes an opening once the player's label has been cleared.
   */
  static class ResetCrateTask extends BukkitRunnable {
    final WaitForResetTask outer;

    private final PlayerData data;
    private final Crate crate;
    private final PlayerInteractEvent event;
    private final BlockState blockState;
    private final Location loc;
    private final String name;

    ResetCrateTask(WaitForResetTask outer, PlayerData data,
        Crate crate, PlayerInteractEvent event, BlockState blockState,
        Location loc, String name) {
      this.outer = outer;
      this.data = data;
      this.crate = crate;
      this.event = event;
      this.blockState = blockState;
      this.loc = loc;
      this.name = name;
    }

    @Override
    public void run() {
      // Stops any task still attached to the player before resetting state, so it cannot act on
      // a crate already restored.
      if (this.data.getTask() != null) {
        this.data.getTask().cancel();
      }
      // Only resets a crate that is still recorded as opened at the clicked block; otherwise it
      // just cancels itself.
      if (this.crate.isOpened(this.event.getClickedBlock().getLocation())) {
        this.crate.setOpened(this.event.getClickedBlock().getLocation(), false);
        // A forced update writes the saved block state back even if the block type has changed
        // since it was captured.
        this.blockState.update(true);

        this.data.setEnabled(false);

        outer.listener.crateUtils.showHolograms(this.loc, this.name);
      }

      // Cancels in either branch so a repeating schedule of this task stops after one run.
      cancel();
    }
  }

  /**
   * Starts the sword animation and schedules the reward reveal for the same opening.
   */
  static class SwordAnimationTask extends BukkitRunnable {
    final CrateOpenListener listener;

    private final ArmorStand rightStand;
    private final ArmorStand leftStand;
    private final PlayerInteractEvent event;
    private final String name;
    private final String direction;
    private final ItemStack reward;
    private final Player player;
    private final Block block;
    private final Location loc;
    private final Crate crate;

    SwordAnimationTask(final CrateOpenListener listener, final ArmorStand rightStand, final ArmorStand leftStand, final PlayerInteractEvent event, final String name, final String direction, final ItemStack reward, final Player player, final Block block, final Location loc, final Crate crate) {
      this.listener = listener;
      this.rightStand = rightStand;
      this.leftStand = leftStand;
      this.event = event;
      this.name = name;
      this.direction = direction;
      this.reward = reward;
      this.player = player;
      this.block = block;
      this.loc = loc;
      this.crate = crate;
    }

    @Override
    public void run() {
      this.rightStand.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
      this.leftStand.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
      final RepeatingTaskHelper helper = new RepeatingTaskHelper();
      // Repeats every tick with no delay; the helper stores the task id so QuickCrate can cancel
      // its own repetition.
      helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new QuickCrate(helper, this.leftStand, this.rightStand, this.event.getClickedBlock().getLocation(), this.name, this.direction, this.reward, this.player, this.listener.utils, this.block.getType()), 0L, 1L));
      // The reveal runs 18 ticks after the sword animation starts.
      new RevealRewardTask(this, this.block, this.reward, this.loc, this.name, this.crate, this.event).runTaskLater(RevoltCrates.getInstance(), 18L);
      // Replaces the listener's guard with a zeroed four-element array when NBTCompound.e()
      // returns true.
      if (NBTCompound.e()) {
        CrateOpenListener.setGuard(new int[4]);
      }
    }
  }

  /**
   * Reward reveal: opens the lid, shows the reward item and its name, then schedules cleanup.
   */
  static class RevealRewardTask extends BukkitRunnable {
    final SwordAnimationTask outer;

    private final Block block;
    private final ItemStack reward;
    private final Location loc;
    private final String name;
    private final Crate crate;
    private final PlayerInteractEvent event;

    RevealRewardTask(final SwordAnimationTask outer, final Block block, final ItemStack reward, final Location loc, final String name, final Crate crate, final PlayerInteractEvent event) {
      this.outer = outer;
      this.block = block;
      this.reward = reward;
      this.loc = loc;
      this.name = name;
      this.crate = crate;
      this.event = event;
    }

    @Override
    public void run() {
      if (this.block.getType() == Material.CHEST) {
        final BlockState chest = this.block.getState();
        this.outer.listener.utils.animateChest(chest, true, this.outer.listener.utils.getViewers(), false);
        // The lid closes after 60 ticks, while the reward item is removed after 56 ticks.
        new CloseChestTask(this, this.block, chest).runTaskLater(RevoltCrates.getInstance(), 60L);
      }
      if (this.block.getType() == Material.ENDER_CHEST) {
        final BlockState chest = this.block.getState();
        this.outer.listener.utils.animateChest(chest, true, this.outer.listener.utils.getViewers(), true);
        new CloseChestTask(this, this.block, chest).runTaskLater(RevoltCrates.getInstance(), 60L);
      }
      // Drops the item half a block into the centre and 1.5 blocks up, so it floats above the
      // chest.
      final Item item = this.block.getLocation().getWorld().dropItem(this.block.getLocation().clone().add(0.5, 1.5, 0.5), this.reward);
      item.setVelocity(item.getVelocity().zero());
      // A pickup delay of Integer.MAX_VALUE keeps players from picking up the display item.
      item.setPickupDelay(Integer.MAX_VALUE);
      // The item and the stand are registered with the plugin, which keeps track of them.
      this.outer.listener.plugin.addDroppedItem(item);
      final ArmorStand stand = new ArmorStandBuilder(this.block.getLocation().clone().add(0.5, 0.5, 0.5)).makeSmall().hide().disableGravity().setCustomName(true, this.outer.listener.utils.format(this.reward.getItemMeta().getDisplayName())).build();
      this.outer.listener.plugin.addArmorStand(stand);
      // Timing of cleanup from this task: the item goes after 56 ticks, the name stand after 66
      // ticks and the crate reset after 74 ticks, so the reset runs last.
      new RemoveRewardItemTask(this, item).runTaskLater(RevoltCrates.getInstance(), 56L);
      new RemoveNameStandTask(this, stand).runTaskLater(RevoltCrates.getInstance(), 66L);
      new FinishOpeningTask(this, this.loc, this.name, this.crate, this.event).runTaskLater(RevoltCrates.getInstance(), 74L);
    }
  }

  /**
   * Closes the chest animation that was started 60 ticks earlier.
   */
  static class CloseChestTask extends BukkitRunnable {
    final RevealRewardTask outer;

    private final Block block;
    private final BlockState chest;

    CloseChestTask(RevealRewardTask outer, Block block,
        BlockState chest) {
      this.outer = outer;
      this.block = block;
      this.chest = chest;
    }

    @Override
    public void run() {
      // The block type is read again when the task runs, so a block that is no longer a chest or
      // ender chest gets no closing animation.
      if (this.block.getType() == Material.CHEST)
        outer.outer.listener.utils.animateChest(this.chest, false, outer.outer.listener.utils.getViewers(), false);
      if (this.block.getType() == Material.ENDER_CHEST)
        outer.outer.listener.utils.animateChest(this.chest, false, outer.outer.listener.utils.getViewers(), true);
    }
  }

  /**
   * Removes the reward item shown above the chest, 56 ticks after it appeared.
   */
  static class RemoveRewardItemTask extends BukkitRunnable {
    final RevealRewardTask outer;

    private final Item item;

    RemoveRewardItemTask(RevealRewardTask outer, Item item) {
      this.outer = outer;
      this.item = item;
    }

    @Override
    public void run() {
      this.item.remove();
      outer.outer.listener.plugin.getDroppedItems().remove(this.item);
    }
  }

  /**
   * Removes the stand that names the reward, 66 ticks after it appeared.
   */
  static class RemoveNameStandTask extends BukkitRunnable {
    final RevealRewardTask outer;

    private final ArmorStand stand;

    RemoveNameStandTask(RevealRewardTask outer, ArmorStand stand) {
      this.outer = outer;
      this.stand = stand;
    }

    @Override
    public void run() {
      this.stand.remove();
      outer.outer.listener.plugin.removeArmorStand(this.stand);
    }
  }

  /**
   * Last step of the opening sequence, run 74 ticks after the reward appears.
   */
  static class FinishOpeningTask extends BukkitRunnable {
    final RevealRewardTask outer;

    private final Location loc;
    private final String name;
    private final Crate crate;
    private final PlayerInteractEvent event;

    FinishOpeningTask(final RevealRewardTask outer, final Location loc, final String name, final Crate crate, final PlayerInteractEvent event) {
      this.outer = outer;
      this.loc = loc;
      this.name = name;
      this.crate = crate;
      this.event = event;
    }

    @Override
    public void run() {
      // Restores the crate block first, then clears the opened flag and the player's enabled
      // flag, so a new opening cannot begin while the block is still altered.
      this.outer.outer.listener.crateUtils.showHolograms(this.loc, this.name);
      this.crate.setOpened(this.event.getClickedBlock().getLocation(), false);
      this.outer.outer.listener.plugin.getPlayerDataHandler().getPlayerData(this.event.getPlayer().getUniqueId()).setEnabled(false);
    }
  }
}
