// Stand-in of the Bukkit API (org.bukkit.configuration.file.FileConfiguration).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.MemorySection;

/**
 * Unlike Bukkit's, save itself is abstract here.
 */
public abstract class FileConfiguration extends MemorySection {
	public abstract void save(File file) throws IOException;
}
