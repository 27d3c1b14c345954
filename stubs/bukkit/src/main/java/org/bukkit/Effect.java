// Stand-in of the Bukkit API (org.bukkit.Effect).
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
