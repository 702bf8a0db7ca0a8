package mmc.broker;

/**
 * Ensures that values that are sent across the bridge between the Java and C++ system do not exceed their limited
 * range in the implementation language of the receiving side.
 */
public interface ValueTranslator {


	/**
	 * Ensure that the caller may only send two possible bits of information across the wire
	 */
	public void validateBoolean(final boolean arg);

	/**
	 * Ensure that the caller may only send a 1 byte character across the wire
	 */
	public void validateCharacter(final byte arg);

	/**
	 * Ensure that the caller may only send a 2 byte unicode character across the wire
	 */
	public void validateSymbolCharacter(final char arg);

	/**
	 * Ensure that the caller may only send a 2 byte signed int across the wire
	 */
	public void validateShort(final short arg);

	/**
	 * Ensure that the caller may only send a 4 byte signed int across the wire
	 */
	public void validateInteger(final int arg);

	/**
	 * Ensure that the caller may only send a 4 byte floating point value across the wire
	 */
	public void validateFloat(final float arg);

	/**
	 * Ensure that the caller may only send an 8 byte floating point value across the wire
	 */
	public void validateDouble(final double arg);
}
