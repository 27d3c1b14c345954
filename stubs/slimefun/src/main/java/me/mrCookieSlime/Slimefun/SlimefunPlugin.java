// Stand-in of the Slimefun plugin: an empty plugin, so that others see Slimefun enabled.
package me.mrCookieSlime.Slimefun;

import org.bukkit.plugin.java.JavaPlugin;

public class SlimefunPlugin extends JavaPlugin {
}
