package mmc.domain;

/**
 * Domain object.
 */
public class DomainObject {
	/**
	 * Null until setName is called; the CDL wrappers override both accessors.
	 */
	private String m_sName;
	/**
	 * Returns the object's name.
	 *
	 * @return the object's name
	 */
	public String getName() {
		return m_sName;
	}
	/**
	 * Sets the object's name.
	 *
	 * @param name the object's name.
	 */
	public void setName(final String name) {
		m_sName = name;
	}
}
