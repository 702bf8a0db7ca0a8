package mmc.ui.viewer.confusion_matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLCategoryObservationType;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.ui.viewer.Confusion_Matrix;
import mmc.ui.viewer.table.SortableTableModel;

/**
 *	A Table Model containing confusion matrix data for a observed/predicted CDL categorical observation pair.
 *  Used by compatible viewers implementing a confusion matrix table.
 *  
 */
public class ConfusionMatrixTableModel extends AbstractTableModel implements ListModel {
    /////
    private int m_nObservedIdentifier = -1;
    private int m_nPredictedIdentifier = -1;

    // The following information is used for rendering
    private int[] m_anObservedClasses = new int[0];
    /**
     * Row i shows observed class m_anObservedClasses[i] and column j shows predicted class
     * m_anPredictedClasses[j]. Classes present in both collections sit at the same index in both
     * arrays, so that part of the leading diagonal pairs identical classes.
     */
    private int[] m_anPredictedClasses = new int[0];
    /**
     * Counts indexed [row][column], boxed because getValueAt hands them to the renderer, which
     * casts them to Integer.
     */
    private Integer[][] m_aanConfusionMatrix = new Integer[0][0];
    private CDLCategoryObservationType m_observationType = null;

    /**
     * Class identifier treated as unknown: every count in its row is scored as correct, whatever
     * the prediction.
     */
    private static final int m_knUnknownClassIdentifier = 0;
    private int m_nCorrectCount = 0;
    /**
     * Replaced on every refresh. A non-zero start keeps a ratio against the total defined before
     * the first refresh.
     */
    private int m_nTotalCount = 1;

    /**
     * One flag per row and per column, parallel to the class arrays. They are recreated, all true,
     * on each refresh.
     */
    private Boolean[] m_bIncludeObservedClassArray = new Boolean[0];
    private Boolean[] m_bIncludePredictedClassArray = new Boolean[0];
    
    private final EventListenerList m_kRowHeaderListenerList = new EventListenerList();
    
    private final ObservedInclusionTableModel m_kObservedInclusionTableModel;
    private final PredictedInclusionTableModel m_kPredictedInclusionTableModel;
    private final Confusion_Matrix m_kConfusionMatrix;
    /////

    private final int m_knExperimentIdentifier;//identifier of the current experiment

    public ConfusionMatrixTableModel(CDLCategoryObservationType observationType,
    		                         Confusion_Matrix kConfusionMatrix,
                                     int nExperimentIdentifier) {
        m_observationType = observationType;
        m_kConfusionMatrix = kConfusionMatrix;
        m_knExperimentIdentifier = nExperimentIdentifier;

        m_kObservedInclusionTableModel = new ObservedInclusionTableModel();
        m_kPredictedInclusionTableModel = new PredictedInclusionTableModel();
    }

    /**
     * Builds the confusion matrix using the two observation collections.
     * Chekcing endpoint identifiers match is done by the caller.
     *
     * @param observedCollection
     *      colleciton of gene mapping to "observed" class; cannot be null
     * @param predictedCollection
     *      colleciton of gene mapping to "predicted" class; cannot be null
     * @return
     *      confusion matrix
     */
    private Integer[][] buildConfusionMatrix(CDLCategoryObservationCollection observedCollection,
                                             CDLCategoryObservationCollection predictedCollection) {
        // Requires m_anObservedClasses and m_anPredictedClasses to be filled already. Each
        // observed gene must have a prediction whose class is in m_anPredictedClasses, otherwise
        // an index lookup yields null and the unboxing below throws NullPointerException. Genes
        // found only in the predicted collection are not counted.
        Map observedMap = observedCollection.getMap();
        Map predictedMap = predictedCollection.getMap();

        int[][] anCountArray = new int[m_anObservedClasses.length][m_anPredictedClasses.length];

        Map observedIndexMap = new HashMap();
        // Maps class identifier to row index, e.g. classes {4, 7, 0} give 4 to 0, 7 to 1 and 0 to
        // 2.
        for (int i=0; i!=m_anObservedClasses.length; i++) {
            observedIndexMap.put(new Integer(m_anObservedClasses[i]),new Integer(i));
        }

        Map predictedIndexMap = new HashMap();
        for (int i=0; i!=m_anPredictedClasses.length; i++) {
            predictedIndexMap.put(new Integer(m_anPredictedClasses[i]),new Integer(i));
        }

        Iterator observedGeneIdentifierIterator = observedMap.keySet().iterator();
        m_nCorrectCount = 0;
        m_nTotalCount = 0;
        while(observedGeneIdentifierIterator.hasNext()) {
            Integer kGeneIdentifier = (Integer) observedGeneIdentifierIterator.next();

            Integer observedClassIdentifier = (Integer) observedMap.get(kGeneIdentifier);
            Integer predictedClassIdentifier = (Integer) predictedMap.get(kGeneIdentifier);
            Integer observedIndex = (Integer) observedIndexMap.get(observedClassIdentifier);
            Integer predictedIndex = (Integer) predictedIndexMap.get(predictedClassIdentifier);

            anCountArray[observedIndex.intValue()][predictedIndex.intValue()]++;
            
            //Statistics
            //add the item to the correct count if
            //	(a) it's on the diagonal (i.e. the observed and predicted classes are the same)
            //	(b) the unknown class is on the vertical axis (observed class)
            //i.e., if this is a correct prediction (or its unknown) then add to correct count
            m_nTotalCount++;
            // These counts are replaced by calculateStatistics at the end of refreshMatrix.
            if (observedIndex.equals(predictedIndex) || m_knUnknownClassIdentifier==observedClassIdentifier.intValue()) {
                m_nCorrectCount++;
            }
        }

        Integer[][] aanConfusionMatrix;
        aanConfusionMatrix = new Integer[m_anObservedClasses.length][m_anPredictedClasses.length];
        for (int i=0; i!=m_anObservedClasses.length; i++) {
            for (int j=0; j!=m_anPredictedClasses.length; j++) {
                aanConfusionMatrix[i][j] = new Integer(anCountArray[i][j]);
            }
        }

        return aanConfusionMatrix;
    }

    /**
     * Recounts over enabled rows and columns only. E.g. an enabled block with 8 on the diagonal
     * and 2 off it gives 8 correct of 10. Excluding every row or column leaves a total of zero.
     * m_kConfusionMatrix is refreshed last, so both fields must be set before it.
     */
    private void calculateStatistics() {
        int nCorrectCount = 0;
        int nTotalCount = 0;
        for (int nRow = 0; nRow!=getRowCount(); nRow++) {
            if (m_bIncludeObservedClassArray[nRow]) {
                for (int nColumn = 0; nColumn!=getColumnCount(); nColumn++) {
                    if (m_bIncludePredictedClassArray[nColumn]) {
                        int nCount = ((Integer) getValueAt(nRow,nColumn)).intValue();
                        nTotalCount += nCount;
                        if (isSameClass(nRow,nColumn)|| isUnknown(nRow)) {
                            nCorrectCount += nCount;
                        }
                    }
                }
            }
        }
        m_nCorrectCount = nCorrectCount;
        m_nTotalCount = nTotalCount;
        m_kConfusionMatrix.refreshStatistics();
    }

    /**
     * All columns are integer class.
     *
     * @param nColumnIndex
     *      -
     * @return
     *      Integer class
     */
    public Class getColumnClass(int nColumnIndex) {
        return SortableTableModel.m_kIntegerClass;
    }

    /**
     * Returns the number of columns in the matrix.
     *
     * @return
     *      number of columns in matrix
     */
    public int getColumnCount() {
        return m_anPredictedClasses.length;
    }

    /**
     * Gets the column name.
     *
     * @param nColumnIndex
     *      -
     * @return
     *      name of column at nColumnIndex
     */
    public String getColumnName(int nColumnIndex) {
        // Columns are named after predicted classes. Row names come through the ListModel methods,
        // from observed classes.
        return m_observationType.getCategoryName(m_anPredictedClasses[nColumnIndex]);
    }
	
	/**
	 * @return Returns the kObservedInclusionTableModel.
	 */
	public TableModel getObservedInclusionTableModel() {
		return m_kObservedInclusionTableModel;
	}
	
	/**
	 * @return Returns the kPredictedInclusionTableModel.
	 */
	public TableModel getPredictedInclusionTableModel() {
		return m_kPredictedInclusionTableModel;
	}
	
	public int getRowCount() {
		return m_anObservedClasses.length;
	}
		
    public int getTotalNumberOfCorrectCalls() {
        return m_nCorrectCount;
    }

    public int getTotalNumberOfCalls() {
        return m_nTotalCount;
    }
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		return m_aanConfusionMatrix[rowIndex][columnIndex];
	}
    
    public boolean isUnknown(int rowIndex) {
        // Decided by the observed class only, so an unknown prediction in a known row is still
        // scored by isSameClass.
        return m_anObservedClasses[rowIndex] == m_knUnknownClassIdentifier;
    }

    /**
     * only enable a "cell" if both it's row and column are enabled
     *
     * @param nRow
     *      -
     * @param nColumn
     *      -
     * @return
     *      true if the cell is enabled, false otherwise
     */
    public boolean isCellEnabled(int nRow, int nColumn) {
        return m_bIncludeObservedClassArray[nRow]&&m_bIncludePredictedClassArray[nColumn];
    }

    /**
     * @param rowIndex
     * @param columnIndex
     * @return
     *      true if row i's identifier = column j's identifier, false otherwise
     */
    public boolean isSameClass(int rowIndex, int columnIndex) {
		return m_anObservedClasses[rowIndex]==m_anPredictedClasses[columnIndex];
	}

	/**
	 * Rebuilds the matrix from the observed and predicted collections of the current experiment.
	 * Classes present in both collections come first, followed by the classes present in only one of them;
	 * the unknown class is placed last in its group.
	 */
	public void refreshMatrix() {
		// Uses the identifiers given to setObservedIdentifier and setPredictedIdentifier, so those
		// must be called first.
		CDLCategoryObservationCollection confusionMatrixObservedCollection = 
			CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(m_nObservedIdentifier, 
				                                                                               m_knExperimentIdentifier);

		CDLCategoryObservationCollection confusionMatrixPredictedCollection = 
			CDLObservationUtilities.retrieveMergedCategoryObservationCollectionForExperiment(m_nPredictedIdentifier, 
				                                                                               m_knExperimentIdentifier);

		// Thrown before any field changes, so the previous matrix stays in place.
		if (confusionMatrixObservedCollection.getPhenomenonTypeIdentifier()!=
			confusionMatrixPredictedCollection.getPhenomenonTypeIdentifier()) {
				throw new IllegalStateException("Observed and predicted variables must be of the same variable type to display confusion matrix.");
		}

        Set observedClassSet = new HashSet(confusionMatrixObservedCollection.getMap().values());
        Set predictedClassSet = new HashSet(confusionMatrixPredictedCollection.getMap().values());
		// disjointSet ends up holding the classes found in both collections. The two sets below
		// hold what remains on each side.
		Set disjointSet = new HashSet();
        disjointSet.addAll(observedClassSet);
        disjointSet.retainAll(predictedClassSet);

        Set justObservedSet = new HashSet(observedClassSet);
        justObservedSet.removeAll(disjointSet);
        Set justPredictedSet = new HashSet(predictedClassSet);
        justPredictedSet.removeAll(disjointSet);

        // The unknown class is kept out of the lists until after sorting, then appended to
        // whichever group held it, so it comes last there. The groups do not overlap, so at most
        // one of them holds it.
        List unknownClassList = null;
        Integer kUnknownClassIdentifier = new Integer(m_knUnknownClassIdentifier);
		List disjointList = new ArrayList();
		for (Iterator it=disjointSet.iterator(); it.hasNext();) {
            Integer identifier = (Integer) it.next();
            if (identifier.equals(kUnknownClassIdentifier)) {
                unknownClassList=disjointList;
            }
            else {
			    // Classes are sorted by name and turned back into identifiers below, so each
			    // category name must map back to a single identifier.
			    disjointList.add(m_observationType.getCategoryName(identifier.intValue()));
            }
		}

		List justObservedList = new ArrayList();
		for (Iterator it=justObservedSet.iterator(); it.hasNext();) {
            Integer identifier = (Integer) it.next();
            if (identifier.equals(kUnknownClassIdentifier)) {
                unknownClassList=justObservedList;
            }
            else {
			    justObservedList.add(m_observationType.getCategoryName(identifier.intValue()));
            }
		}

		List justPredictedList = new ArrayList();
		for (Iterator it=justPredictedSet.iterator(); it.hasNext();) {
            Integer identifier = (Integer) it.next();

            if (identifier.equals(kUnknownClassIdentifier)) {
                unknownClassList=justPredictedList;
            }
            else {            
                justPredictedList.add(m_observationType.getCategoryName(identifier.intValue()));
            }
		}
		//not necessary for displaying correctly, but breaks up the mess
		Collections.sort(disjointList);
		Collections.sort(justObservedList);
		Collections.sort(justPredictedList);

        if (unknownClassList!=null) {
		    unknownClassList.add(m_observationType.getCategoryName(m_knUnknownClassIdentifier));
        }


		// Shared classes come first, at the same positions on both axes, followed by the classes
		// seen on one side only. E.g. shared {A, B}, observed only {C} and predicted only {D, E}
		// give rows A, B, C and columns A, B, D, E.
		int n = 0;
		m_anObservedClasses = new int[observedClassSet.size()];
		m_anPredictedClasses = new int[predictedClassSet.size()];

		for (Iterator it = disjointList.iterator(); it.hasNext(); ) {
			String sClassName = (String) it.next();
			m_anObservedClasses[n] = m_observationType.getCategoryIdentifier(sClassName);
			m_anPredictedClasses[n] = m_observationType.getCategoryIdentifier(sClassName);
			n++;
		}

		// Both one-sided runs start right after the shared block.
		int i = n;
		for (Iterator it=justObservedList.iterator(); it.hasNext();) {
			String sClassName = (String) it.next();
			m_anObservedClasses[n++] = m_observationType.getCategoryIdentifier(sClassName);
		}
		for (Iterator it=justPredictedList.iterator(); it.hasNext();) {
			String sClassName = (String) it.next();
			m_anPredictedClasses[i++] = m_observationType.getCategoryIdentifier(sClassName);
		}
		
		// Needs the class arrays just built to map classes to indices.
		m_aanConfusionMatrix = buildConfusionMatrix(confusionMatrixObservedCollection,confusionMatrixPredictedCollection);
		
		// Every row and column is included again after a refresh. The flags must be resized before
		// the events below, since repainting and calculateStatistics index them by the new row and
		// column counts.
		resetIncludeValues();
			    
		fireTableStructureChanged();
		
		// The inclusion tables change size along with the matrix.
		m_kObservedInclusionTableModel.observationChanged();
		m_kPredictedInclusionTableModel.observationChanged();

        // Replaces the counts left by buildConfusionMatrix and notifies m_kConfusionMatrix.
        calculateStatistics();
        
		//n.b. need fireContentsChanged for the row header to lock on to the new observation
        fireContentsChanged(this, 0, m_anObservedClasses.length);
	}

	private void resetIncludeValues() {
		m_bIncludeObservedClassArray = new Boolean[m_anObservedClasses.length];
		m_bIncludePredictedClassArray = new Boolean[m_anPredictedClasses.length];
		
		for (int i=0; i!=m_bIncludeObservedClassArray.length; i++) {
			m_bIncludeObservedClassArray[i] = new Boolean(true);
		}
		
		for (int i=0; i!=m_bIncludePredictedClassArray.length; i++) {
			m_bIncludePredictedClassArray[i] = new Boolean(true);
		}		
	}

    public void setObservedIdentifier(int nObservedIdentifier) {
        m_nObservedIdentifier = nObservedIdentifier;
    }

    public void setPredictedIdentifier(int nPredictedIdentifier) {
        m_nPredictedIdentifier = nPredictedIdentifier;
    }

    ///// From the ListModel interface /////

    public void addListDataListener(ListDataListener listener) {
        m_kRowHeaderListenerList.add(ListDataListener.class, listener);
    }

    /**
     * Returns the Category name at index.
     *
     * @param index
     *      row index
     * @return
     *      category name at index
     */
    public Object getElementAt(int index) {
        return m_observationType.getCategoryName(m_anObservedClasses[index]);
    }

    /**
     * Returns the number of categories in the table
     * (as determined by the observed endpoint).
     *
     * @return
     *      number of categories in the table
     */
    public int getSize() {
        return m_anObservedClasses.length;
    }

    /**
     * Fires a ListDataEvent (contentsChanged).
     *
     * @param object
     *      -
     * @param nFirstIndex
     *      -
     * @param nLastIndex
     *      -
     */
   private void fireContentsChanged(Object object, int nFirstIndex, int nLastIndex) {
        // The array holds class and listener pairs. Walking back from the end notifies the most
        // recently added listener first. The event is built only once a matching listener is
        // found.
        Object[] listeners = m_kRowHeaderListenerList.getListenerList();
        ListDataEvent listDataEvent = null;
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ListDataListener.class) {
                if (listDataEvent==null) {
                    listDataEvent = new ListDataEvent(object, ListDataEvent.CONTENTS_CHANGED, nFirstIndex, nLastIndex);
                }
                ((ListDataListener)listeners[i+1]).contentsChanged(listDataEvent);
            }
        }
    }

    public void removeListDataListener(ListDataListener listener) {
        m_kRowHeaderListenerList.remove(ListDataListener.class, listener);
    }

    ///// Table Model for X inclusion /////

    private class PredictedInclusionTableModel extends AbstractTableModel {
        /**
         * Single row with one checkbox per predicted column. Its column count changes after each
         * refresh.
         */
        private void observationChanged() {
            fireTableStructureChanged();
        }

        public Class getColumnClass(int columnIndex) {
            return SortableTableModel.m_kBooleanClass;
        }

        public int getColumnCount() {
            return m_bIncludePredictedClassArray.length;
        }

        public int getRowCount() {
            return 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return m_bIncludePredictedClassArray[columnIndex];
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public void setValueAt(Object oBoolean, int nIndex, int jIndex) { //i,j
            // Only the column index matters in this single-row table. The value must be a Boolean
            // or the cast throws ClassCastException. The matrix is repainted so the renderer greys
            // the cells, and the statistics are recounted.
            m_bIncludePredictedClassArray[jIndex] = (Boolean) oBoolean;
            ConfusionMatrixTableModel.this.fireTableDataChanged();

            calculateStatistics();
        }
    }

    ///// Table Model for Y inclusion /////
    
    private class ObservedInclusionTableModel extends AbstractTableModel {
        /**
         * Single column with one checkbox per observed row.
         */
        private void observationChanged() {
            fireTableStructureChanged();
        }
        
        public Class getColumnClass(int columnIndex) {
            return SortableTableModel.m_kBooleanClass;
        }
        
        public int getColumnCount() {
            return 1;
        }
        
        public int getRowCount() {
            return m_bIncludeObservedClassArray.length;
        }            
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            return m_bIncludeObservedClassArray[rowIndex];
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }
        
        public void setValueAt(Object oBoolean, int nIndex, int jIndex) { //i,j
            // Only the row index matters here. Otherwise this mirrors the predicted table.
            m_bIncludeObservedClassArray[nIndex] = (Boolean) oBoolean;
            ConfusionMatrixTableModel.this.fireTableDataChanged();

            calculateStatistics();
        }
    }
}
