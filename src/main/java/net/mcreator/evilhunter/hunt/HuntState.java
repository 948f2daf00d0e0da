package net.mcreator.evilhunter.hunt;

/**
 * The shape every hunt phase takes. {@code onTick} runs server-side and returns true when the hunt is over;
 * {@code onClientTick} is the client-side hook.
 */
public abstract class HuntState {
	protected HuntContext ctx;
	public final HuntPhase phase;

	protected HuntState(HuntPhase phase) {
		this.phase = phase;
	}

	/**
	 * ctx is null until bind(); HuntManager binds before onStart().
	 */
	public void bind(HuntContext ctx) {
		this.ctx = ctx;
	}

	/** Server: called when the hunt begins. */
	public abstract void onStart();

	/** Server: the hunt body. Return true to hand control back to {@link HuntManager#end()}. */
	public boolean onTick() {
		// By default a hunt never ends itself; it stops only when no players are left or end() is
		// called.
		return false;
	}

	/** Client: per-tick work of the phase. */
	public void onClientTick() {
	}

	/** Server: called when the hunt ends. */
	public abstract void onStop();
}
