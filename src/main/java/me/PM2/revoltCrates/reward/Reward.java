package me.PM2.revoltCrates.reward;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.DynamicMaterial;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Reward {

	RevoltCrates plugin;
	SimpleConfig config;
	Random random;
	String name;
	boolean enabled = true;
	boolean visible = true;
	boolean active = true;
	ItemBuilder itemBuilder;
	int order = -1;
	ArrayList<String> commands = new ArrayList<String>();
	SaveableItemBuilder saveableItem;
	Utils utils;
	List<String> extraLines = new ArrayList<String>();
	String source;
	List<String> crateNames = new ArrayList<String>();
	List<String> lore = new ArrayList<String>();

	public Reward(RevoltCrates instance, String name, Utils utils) {
		plugin = instance;
		setName(name);
		random = new Random();
		this.utils = utils;
		saveableItem = new SaveableItemBuilder(DynamicMaterial.STONE, 1);
		saveableItem.setDisplayName(this.name);
		this.source = name;
	}

	public void runCommands(Player p) {
		if (isEnabled()) {
			ItemBuilder shownItem = new ItemBuilder(itemBuilder.build());
			try {
				if (!isVisible())
					shownItem.setLore((List<String>) null);
			} catch (Exception e) {
			}
			if (!isActive())
				shownItem.setName("");
		}
		for (String command : getCommands()) {
			try {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
						applyPlaceholders(p, command));
			} catch (Exception e) {
			}
		}
	}

	public String applyPlaceholders(Player player, String command) {
		String revisedCommand = command.replaceAll(strings[2],
				player.getName());
		revisedCommand = revisedCommand.replaceAll(strings[4],
				player.getName());
		revisedCommand = revisedCommand.replaceAll(strings[3], player.getName());
		revisedCommand = revisedCommand.replace(strings[8], player.getName());
		if (revisedCommand.contains(strings[1])) {
			// each part after the marker holds a range whose bounds are read digit by digit
			String[] split = revisedCommand.split(strings[1]);
			for (int i = 1; i < split.length; i++) {
				boolean firstBound = true;
				String minText = "";
				String maxText = "";
				for (String token : split[i].split("")) {
					if (token.equalsIgnoreCase("")) {
						firstBound = false;
						continue;
					}
					if (token.equalsIgnoreCase(""))
						break;
					if (!utils.isInteger(token))
						continue;
					if (firstBound)
						minText = minText + token;
					else
						maxText = maxText + token;
				}
				try {
					int min = Integer.parseInt(minText);
					int max = Integer.parseInt(maxText);
					if (max - min == 0) {
						max++;
					} else if (max - min < 0) {
						int range = max;
						max = min;
						min = range;
					}
					int value = random.nextInt(max - min) + min;
					revisedCommand = revisedCommand.replaceAll(
							strings[1] + minText + "" + maxText + "",
							String.valueOf(value));
				} catch (Exception e) {
				}
			}
		}
		return revisedCommand;
	}

	public void save() {
		SimpleConfig file = getPlugin().getDataConfig();
		file.set(getConfigPath(strings[0]), this.enabled);
		file.set(getConfigPath(strings[7]), getCommands());
		file.set(getConfigPath(strings[5]), getOrder());
		saveableItem.save(getPlugin().getDataConfig(),
				strings[6] + getName(), false);
		file.save();
	}

	/**
	 * Reads back what save wrote.
	 */
	public void load() {
		SimpleConfig file = getPlugin().getDataConfig();
		setEnabled(file.getBoolean(getConfigPath(strings[0]), true));
		setCommands(new ArrayList<String>(file.getStringList(getConfigPath(strings[7]))));
		if (file.isSet(getConfigPath(strings[5])))
			setOrder(file.getInt(getConfigPath(strings[5])));
		saveableItem.load(file, strings[6] + getName());
		setItemBuilder(new ItemBuilder(saveableItem.getItem()));
	}

	public String listCrates(boolean delete) {
		if (delete) {
			getPlugin().getDataConfig().set(strings[6] + getName(), null);
			getPlugin().getDataConfig().save();
			plugin.getRewardMap().remove(getName());
			return "";
		}
		List<String> crateNameList = new ArrayList<String>();
		for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
			boolean hasReward = crate.getRewards().contains(this);
			if (!hasReward)
				continue;
			crateNameList.add(crate.getName());
		}
		return crateNameList.toString();
	}

	public String getDisplayName(boolean u) throws Exception {
		String displayName = this.name;
		if (!u) {
			if (itemBuilder != null && itemBuilder.hasDisplayName())
				displayName = itemBuilder.getDisplayName();
			else
				return this.name;
		} else {
			displayName = itemBuilder.getDisplayName();
		}
		if (displayName.equalsIgnoreCase("")) {
			itemBuilder.setName(null);
			return itemBuilder.getDisplayName();
		}
		return displayName;
	}

	public boolean isSameReward(Reward reward) {
		return (reward.getName().equalsIgnoreCase(getName()));
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getConfigPath(String i) {
		return strings[6] + getName() + "" + i;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public ArrayList<String> getCommands() {
		if (commands != null && commands.isEmpty())
			commands.add("");
		return commands;
	}

	public void setCommands(ArrayList<String> list) {
		this.commands = list;
	}

	public List<String> getLore() {
		if (lore != null && lore.isEmpty())
			lore.add("");
		return lore;
	}

	public void setLore(ArrayList<String> list) {
		this.lore = list;
	}

	public String getSource() {
		return source;
	}

	public List<String> getCrateNames() {
		return crateNames;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCrateNames(List<String> crateNames) {
		this.crateNames = crateNames;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer index) {
		this.order = index;
	}

	public RevoltCrates getPlugin() {
		return plugin;
	}

	public void setPlugin(RevoltCrates plugin) {
		this.plugin = plugin;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void setConfig(SimpleConfig config) {
		this.config = config;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public ItemBuilder getItemBuilder() {
		return itemBuilder;
	}

	public void setItemBuilder(ItemBuilder itemBuilder) {
		this.itemBuilder = itemBuilder;
	}

	public SaveableItemBuilder getSaveableItem() {
		return saveableItem;
	}

	public void setSaveableItem(SaveableItemBuilder saveableItem) {
		this.saveableItem = saveableItem;
	}

    private static final String[] strings;
    
    // decodes the string table used by this class
    static {
        final String[] strings2 = new String[9];
        int n = 0;
        String s = "";
        int n2 = "".length();
        char n3 = '\u000f';
        int n4 = -1;
        outer: while (true) {
            int n5 = 120;
            n4++;
            String substring = s.substring(n4, n4 + n3);
            int n6 = -1;
            while (true) {
                String decodeChars = decodeChars(n5, toCharsAdjusted(substring));
                switch (n6) {
                    case 0: {
                        strings2[n++] = decodeChars;
                        if ((n4 += n3) < n2) {
                            n3 = s.charAt(n4);
                            break;
                        }
                        strings = strings2;
                        break outer;
                    }
                    default: {
                        strings2[n++] = decodeChars;
                        if ((n4 += n3) < n2) {
                            n3 = s.charAt(n4);
                            continue outer;
                        }
                        s = "";
                        n2 = "".length();
                        n3 = '\b';
                        n4 = -1;
                        break;
                    }
                }
                n5 = 40;
                n4++;
                substring = s.substring(n4, n4 + n3);
                n6 = 0;
            }
        }
    }
    
    private static char[] toCharsAdjusted(final String s) {
        final char[] charArray = s.toCharArray();
        int length = charArray.length;
        if (length < 2) {
            final int n = 0;
            length = n;
            charArray[0] = (char)(charArray[n] ^ '\u0017');
        }
        return charArray;
    }
    
    private static String decodeChars(final int n, final char[] array) {
        int n2 = -1;
        final int length = array.length;
        int n3 = n;
        char[] charArray = array;
        while (++n2 < length) {
            final int n4 = n2 % 7;
            int n5 = 0;
            switch (n4) {
                case 0: {
                    n5 = '>';
                    break;
                }
                case 1: {
                    n5 = 'n';
                    break;
                }
                case 2: {
                    n5 = '\"';
                    break;
                }
                case 3: {
                    n5 = '\u000b';
                    break;
                }
                case 4: {
                    n5 = '\u001a';
                    break;
                }
                case 5: {
                    n5 = 'i';
                    break;
                }
                default: {
                    n5 = '\u0017';
                    break;
                }
            }
            final int n6 = n5;
            final int n7 = n3;
            charArray[n2] = (char)(charArray[n2] ^ (n7 ^ n6));
        }
        return new String(charArray).intern();
    }
}
