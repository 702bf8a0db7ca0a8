package mmc.dataimport.scripting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of scripts for a specific type.
 */
public class ScriptTypeManager {
	// member variables
	private final String m_ksTypeName;
	/**
	 * Kept in insertion order; duplicates are allowed.
	 */
	private final List m_kcScripts = new ArrayList();
	
	public ScriptTypeManager(final String ksTypeName) {
		m_ksTypeName = ksTypeName;
	}
	
	/**
	 * Add script to collection.
	 * 
	 * @param script the script to add
	 */
	public void addScript(final Script script) {
		m_kcScripts.add(script);
	}
	
	/**
	 * Get all scripts.
	 * 
	 * @return all scripts in collection
	 */
	public Script[] getAllScripts() {
		// Returns a new array on each call, so changing the array leaves the collection unchanged.
		return (Script[])m_kcScripts.toArray(new Script[m_kcScripts.size()]);
	}
	
	/**
	 * Return the script, if it exists.
	 * 
	 * @param sFilename the value compared against each script's filename
	 * @return the script, or null if the script doesn't exist in this collection
	 */
	public Script getScript(final Script sFilename) {
		boolean bFound = false;
		Script kResult = null;
		Iterator i = m_kcScripts.iterator();
		// Stops at the first match, so a later script with the same filename is never returned.
		while ((!bFound) && (i.hasNext())) {
			Script kScript = (Script)i.next();
			if (kScript.getFilename().equals(sFilename.getFilename())) {
				kResult = kScript;
				bFound = true;
			}
		}
		return kResult;
	}
	
	/**
	 * Returns the type name.
	 * 
	 * @return the type name
	 */
	public String getTypeName() {
		return m_ksTypeName;
	}
}
