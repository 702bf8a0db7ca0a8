/*
 * Immutable record of an observation collection's name and identifier together with its phenomenon
 * type identifier. CDLObservationUtilities builds these when it lists a family's observations, and
 * toString gives only the name.
 */
package mmc.domain.observation;

/**
 * Identifies a variable mapping.
 */
public class VariableMapping {
	private final String m_ksName;
	private final int m_knIdentifier;
	private final int m_knTypeIdentifier;

	public VariableMapping(final String ksName, final int nIdentifier, final int nTypeIdentifier) {
		m_ksName = ksName;
		m_knIdentifier = nIdentifier;
		m_knTypeIdentifier = nTypeIdentifier;
	}

	public int getIdentifier() {
		return m_knIdentifier;
	}

	public String getName() {
		return m_ksName;
	}

	public int getTypeIdentifier() {
		return m_knTypeIdentifier;
	}

	public String toString() {
		return m_ksName;
	}
}
