// Stand-in of the Bukkit API (org.bukkit.metadata.FixedMetadataValue): a value a plugin set.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.value = value;
	}

	@Override
	public Object value() {
		return value;
	}
}
