package net.mcreator.evilhunter.client;

public class RunTextOverlay {
	/**
	 * Plain static flag, read directly and set through setPersistent.
	 */
	public static boolean persistent = false;

	public static void show() {
	}

	public static void setPersistent(boolean active) {
		persistent = active;
	}
}
