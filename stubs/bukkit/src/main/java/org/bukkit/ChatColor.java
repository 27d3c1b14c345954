// Stand-in of the Bukkit API (org.bukkit.ChatColor): the colours the plugins use.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), DARK_PURPLE('5'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]", "");
	}
}
