package app.codec;

/**
 * Access to a mode, a level and a readiness flag, with a reset.
 */
public interface CardState 
{	
	/**
	 * @return the mode.
	 */
	public byte getMode();
	
	/**
	 * @return the level.
	 */
	public short getLevel();
	
	/**
	 * @return whether the state is ready.
	 */
	public boolean isReady();
		
	/**
	 * Resets the state.
	 */		
	public void reset();
}
