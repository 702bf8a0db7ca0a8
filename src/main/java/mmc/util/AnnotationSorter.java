/*
 * Groups annotations into lists keyed by their table identifier, kept in a TreeMap so
 * getTableIdentifiers yields the identifiers in sorted order. Each insert overload, and each
 * constructor that takes input, ends in the single-annotation insert, which looks up the list
 * through getAnnotations and creates the list on first use.
 */
package mmc.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import mmc.cdl.Annotation;

//==============================================================================

/**
 * Sorts annotations by table identifier for subsequent use.
 *
 */
public final class AnnotationSorter {

// member variables
//------------------------------------------------------------------------------

	private final Map           m_identifierToAnnotationListMap = new TreeMap   ();

//------------------------------------------------------------------------------
	public AnnotationSorter() {
	}

//------------------------------------------------------------------------------
	public AnnotationSorter(Annotation[] anAnnotation) {
		insert(anAnnotation);
	}

//------------------------------------------------------------------------------
	public AnnotationSorter(List vecAnnotation) {
		insert(vecAnnotation);
	}

//------------------------------------------------------------------------------
    public void insert(Annotation[] anAnnotation) {
		for (int n=0; n< anAnnotation.length; n++) {
			insert(anAnnotation[n]);
		}
	}

//------------------------------------------------------------------------------
	public void insert(List vecAnnotation) {
		final Iterator itAnnotation = vecAnnotation.iterator();
		while (itAnnotation.hasNext()) {
			final Annotation annotation = (Annotation)itAnnotation.next();
			insert(annotation);
		}
	}

//------------------------------------------------------------------------------
	public void insert(Annotation annotation) {
        // The TreeMap has no comparator, so identifiers are ordered and matched through their own
        // compareTo.
        final mmc.cdl.Integer intTableId = annotation.getTableIdentifier();
        List vecAnnotation = getAnnotations(intTableId);
		if (vecAnnotation == null) {
			vecAnnotation = new ArrayList();
			// The new list goes into the map before the add, so later annotations with the same
			// identifier append to this same list. Within a list, order is insertion order.
			m_identifierToAnnotationListMap.put(intTableId, vecAnnotation);
		}
		vecAnnotation.add(annotation);
	}

//------------------------------------------------------------------------------
    public Set getTableIdentifiers() {
		// This is the map's live key view, so it reflects later inserts.
		return m_identifierToAnnotationListMap.keySet();
	}

//------------------------------------------------------------------------------
	public List getAnnotations(final mmc.cdl.Integer intTableId) {
		// Returns null for an identifier never inserted; insert relies on that to spot the first
		// annotation of a table.
		return (List)m_identifierToAnnotationListMap.get(intTableId);
	}
}

//==============================================================================
