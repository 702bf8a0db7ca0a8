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
		register(new int[] {1100}, new stubserver.functions.Preprocessing());
		register(new int[] {1111}, new stubserver.functions.Clustering());
		register(new int[] {1119}, new stubserver.functions.Pca());
		register(new int[] {1121}, new stubserver.functions.Discretization());
		register(new int[] {1124}, new stubserver.functions.ProfileMatching());
		register(new int[] {1122, 1123}, new stubserver.functions.Classifiers());
		register(new int[] {1113, 1125}, new stubserver.functions.Association());
		register(new int[] {1128}, new stubserver.functions.Ibis());
		register(new int[] {1129}, new stubserver.functions.DecisionTree());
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
