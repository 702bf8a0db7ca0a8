package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The functions of the server stand-in (see Server) by server identifier (mmc.cdl.ServerIdentifier
 * values). A family of functions is added with one line in the static block below, e.g.
 * <code>register(new int[] {1100}, new stubserver.functions.Preprocessing());</code>
 */
public final class Functions {

	private static final Map m_kFunctions = new HashMap();

	static {
	}

	private Functions() {
	}

	/** Registers a function under each of the given server identifiers, replacing earlier ones. */
	public static synchronized void register(int[] anServerIdentifiers, Function kFunction) {
		for (int i = 0; i != anServerIdentifiers.length; i++) {
			m_kFunctions.put(new Integer(anServerIdentifiers[i]), kFunction);
		}
	}

	/** The function registered for a server identifier, or null. */
	public static synchronized Function get(int nServerIdentifier) {
		return (Function) m_kFunctions.get(new Integer(nServerIdentifier));
	}
}
