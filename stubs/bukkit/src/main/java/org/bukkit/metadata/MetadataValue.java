// Stand-in of the Bukkit API (org.bukkit.metadata.MetadataValue).
package org.bukkit.metadata;

public interface MetadataValue {
	Object value();
}
