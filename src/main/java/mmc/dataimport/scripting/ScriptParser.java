/*
 * Reads a DOM tree of script settings and passes them to a ScriptBuilder in two passes. parse
 * walks every node below the root. For each text node that is not blank, it records a pair made of
 * the parent element's name and the trimmed text. The pairs are then replayed in document order,
 * where each key name selects one builder call and unknown keys are skipped. The pair list belongs
 * to the instance and is never cleared, so a second parse also replays the first document's pairs.
 */
package mmc.dataimport.scripting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

public class ScriptParser {
	private final ScriptBuilder m_kBuilder;
	/**
	 * Pairs collected by parse, in document order, and consumed by setBuilderMemberVariables.
	 */
	private final List m_cItems = new ArrayList();
	/**
	 * The index matches the DOM node-type code, so Node.TEXT_NODE (3) gives "Text".
	 */
	static final String masDOMTypeName[] = new String[] {
		"none", "Element",		"Attr",		"Text", "CDATA", "EntityRef", 
		"Entity", "ProcInstr", "Comment", "Document", "DocType", 
		"DocFragment", "Notation" };

	public ScriptParser(ScriptBuilder value) {
		m_kBuilder = value;
	}

	public void parse(Node root) {
		TreeWalker kWalker =
			new TreeWalkerImpl(root, NodeFilter.SHOW_ALL, null, true);
		String kParentNodeText = null, sValue = null;
		while (null != kWalker.nextNode()) {
			Node kNode = kWalker.getCurrentNode();
			if (Node.TEXT_NODE == kNode.getNodeType()) {
				if (!isNodeIgnorable(kNode)) {
					// must be a leaf value
					sValue = kNode.getNodeValue().trim();
					// The key is the nearest enclosing element only: for <a><filename> x.dat
					// </filename></a> the pair is ("filename", "x.dat").
					kParentNodeText = kNode.getParentNode().getNodeName();
					
					// cache this pair -- the pairs are applied in document order afterwards
					if (null != kParentNodeText && null != sValue) {
						m_cItems.add(new Pair(kParentNodeText, sValue));
					}
				}
			}
		}
		setBuilderMemberVariables();
	}

	/**
	 * Repeated scalar keys overwrite earlier values, while add keys such as signal_column append
	 * one entry per occurrence.
	 */
	private void setBuilderMemberVariables() {
		String sKey = null, sValue = null;
		boolean bBooleanValue = false;
		for (Iterator p = m_cItems.iterator(); p.hasNext();) {
			Pair kPair = (Pair)p.next();

			sKey = kPair.getKey();
			sValue = kPair.getValue();

			if (sKey.equals("has_confidence_values")) {
				// The comparison ignores case, so "yes" or "Yes" give true, and any other text,
				// including "Y" or "true", gives false.
				bBooleanValue = sValue.toUpperCase().equals("YES") ? true : false;
				m_kBuilder.setHasConfidenceValues(bBooleanValue);
				continue;
			}

			if (sKey.equals("has_two_color_data")) {
				bBooleanValue = sValue.toUpperCase().equals("YES") ? true : false;
				m_kBuilder.setHasTwoColorData(bBooleanValue);
				continue;
			}

			if (sKey.equals("multiple_files")) {
				bBooleanValue = sValue.toUpperCase().equals("YES") ? true : false;
				m_kBuilder.setRequiresMultipleFiles(bBooleanValue);
				continue;
			}

			if (sKey.equals("filename")) {
				m_kBuilder.setFilename(sValue);
				continue;
			}

			if (sKey.equals("short_description")) {
				m_kBuilder.setShortDescription(sValue);
				continue;
			}

			if (sKey.equals("long_description")) {
				m_kBuilder.setLongDescription(sValue);
				continue;
			}

			if (sKey.equals("file_extension")) {
				m_kBuilder.setFileExtension(sValue);
				continue;
			}

			if (sKey.equals("command_line_argument")) {
				m_kBuilder.setAdditionalCommandLineArguments(sValue);
				continue;
			}

			if (sKey.equals("gene_name_column")) {
				m_kBuilder.addGeneNameColumn(sValue);
				continue;
			}

			if (sKey.equals("confidence_column")) {
				m_kBuilder.addConfidenceColumn(sValue);
				continue;
			}

			if (sKey.equals("signal_column")) {
				m_kBuilder.addSignalColumn(sValue);
				continue;
			}

			if (sKey.equals("two_color_setting_name")) {
				m_kBuilder.addTwoColorSettingName(sValue);
				continue;
			}

			if (sKey.equals("two_color_setting")) {
				m_kBuilder.addTwoColorSetting(sValue);
				continue;
			}

			if (sKey.equals("name")) {
				m_kBuilder.setName(sValue);
				continue;
			}
			
			if (sKey.equals("type")) {
				m_kBuilder.setType(sValue);
			}
		}
	}

	
	/**
	 * Whitespace-only text, such as indentation between elements, trims to empty and is skipped.
	 */
	private boolean isNodeIgnorable(Node kNode) {
		final String sText = kNode.getNodeValue().trim();
		return sText.length() <= 0;
	}


	private class Pair {
		private String m_sKey = null, m_sValue = null;
		public Pair(final String sKey, final String sValue) {
			m_sKey = sKey;
			m_sValue = sValue;
		}
		public String getKey() { return m_sKey; }
		public String getValue() { return m_sValue; }
	}
	
}
