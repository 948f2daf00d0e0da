package net.mcreator.evilhunter.hunt;

/**
 * The kinds of hunt.
 */
public enum HuntPhase {
	/**
	 * HuntMemory saves the ordinal; keep this order or saved memory points at another phase.
	 */
	RUN,
	HIDE,
	SILENCE,
	FOG,
	GIANT
}
