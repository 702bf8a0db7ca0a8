package mmc.ui.viewer.slam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mmc.cdl.List;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.Pair;
import mmc.cdl.SparseTable;
import mmc.cdl.SparseVector;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.lists.gene.GeneItemIdentifier;
import mmc.table.TableModel;
import mmc.table.adapter.TableModelToCDLSparseTableAdapter;
import mmc.table.decorator.TableModelProjectDecorator;
import mmc.table.decorator.TableModelTransposeDecorator;
import mmc.ui.viewer.SLAMViewer;
import mmc.ui.viewer.table.AssociationComparator;
import mmc.util.Range;

/**
 * 
 * The data manager is responsble for storing, sorting, and filtering for display. The <code>SLAMOutput</code> viewer
 * does not need to be concerned about how or where data is being stored.
 *
 */
public class SLAMOutputDataManager {

	// Classes assigned to table columns
	private static final Class m_kStringClass = "".getClass();
	private static final Class m_kBooleanClass = Boolean.TRUE.getClass();
	private static final Class m_kIntegerClass = new Integer(0).getClass();
	private static final Class m_kDoubleClass = new Double(0.0).getClass();
	
	private int m_nNumberOfIncludedAssociations = 0;

	private final GeneItemIdentifier[] m_kaGeneItemIdentifiers;
	
	// SLAM output matrix indexes of the extra columns.
	private static final int m_knClassIndexInOutput = 0;
	private static final int m_knMatthewsIndexInOutput = 1;
	private static final int m_knSupportIndexInOutput = 2;

	// Each element in this array is a SLAMAssociation.
	private final ArrayList m_kaSLAMOutput = new ArrayList();
	// This array is used for displaying the output. This array allows the filter to work.
	private final ArrayList m_kasDisplayOutput = new ArrayList();

	private boolean m_bAscendingSort = true;
	/**
	 * The sort direction is flipped on every sort call.
	 */
	private int m_nLastSortedColumn = 1;
	
	// The Matthews column is the primary sorting variable.
	// This comparator ensures any secondary sort is based first on Matthews column.
	private final ListComparator m_kMatthewsComparator = new ListComparator(4, false);
	
	// This map has the Phenomenon identifier (class index) to Phenomenon name (class name)
	private final Map m_kcClassIndexToNameMap = new HashMap();
	
	public final SLAMViewer m_kViewer;
	
	/**
	 * Constructor
	 * 
	 * @param kOutput Contains SLAM output. Columns with gene items must come directly after
	 * the column with the gene item identifiers. The column with the gene item identifiers
	 * must have the same number of elements as the other column with the gene item identifiers. 
	 * @param kaGeneItemIdentifiers This has a one to one relationship with the each element in
	 * a column containing gene item identifiers. If there are two or more columns with gene item
	 * identifiers, the same gene item identifiers array will be used for each column.
	 * 
	 */
	public SLAMOutputDataManager(TableModel kOutput,
								 GeneItemIdentifier[] kaGeneItemIdentifiers,
								 int nCategoryPhenomenonTypeIdentifier,
								 SLAMViewer kViewer) {

		m_kaGeneItemIdentifiers = kaGeneItemIdentifiers;
		
		storeSLAMOutput(kOutput);
		
		createPhenomenonNameMap(nCategoryPhenomenonTypeIdentifier);

		m_kViewer = kViewer;
	}
	
	/**
	 * Constructor
	 * 
	 * @param kOutput List containing the SLAM output.
	 * @param kaGeneItemIdentifiers This has a one to one relationship with the each element in
	 * a column containing gene item identifiers. If there are two or more columns with gene item
	 * identifiers, the same gene item identifiers array will be used for each column.
	 */
	public SLAMOutputDataManager(List kOutput,
			 					 GeneItemIdentifier[] kaGeneItemIdentifiers,
			 					 int nCategoryPhenomenonTypeIdentifier,
			 					 SLAMViewer kViewer) {
		
		m_kaGeneItemIdentifiers = kaGeneItemIdentifiers;
		
		storeSLAMOutput(kOutput);
		
		createPhenomenonNameMap(nCategoryPhenomenonTypeIdentifier);
		
		m_kViewer = kViewer;
	}
	
	/**
	 * Private method for creating a phenomenon identifier to phenomenon name map.
	 * @param nCategoryPhenomenonTypeIdentifier
	 */
	private void createPhenomenonNameMap(int nCategoryPhenomenonTypeIdentifier) {
		
		// Keys are stored as Double so lookups with an association's Double class value find them.
		NominalPhenomenonType kPType = CDLObservationUtilities.retrieveCDLCategoryObservationType(nCategoryPhenomenonTypeIdentifier).getPhenomenonType();
		
		for (Iterator itEntries = kPType.getPhenomenaMappings().iterator(); itEntries.hasNext(); ) {
			
			NominalPhenomenonType.Entry entry = (NominalPhenomenonType.Entry)itEntries.next();
			
			// Store the phenomenon identifier as a Double to maintain compatibility with
			// the phenomenon identifiers stored in the SLAM output.
			m_kcClassIndexToNameMap.put(new Double(entry.getPhenomenaIdentifier().getValue()),
										 entry.getPhenomenaName().getString());
		}
		
	}
	
	
	/**
	 * Filter the display output. The +display output+ is used for display purposes. This 
	 * method returns the number of elements remaining in the display output.
	 * 
	 * @param nFiterType
	 * @param ksFilterValue
	 */
	public int filter(int nFiterType, String ksFilterValue, float fFilterMatthewsValue) {

		// Clear the existing display output.
		m_kasDisplayOutput.clear();
		
		// Flag if the user is filtering for genes
		boolean bFilteringForGenes = false;
		
		// If there is a filter, convert it to lower case.
		if (!ksFilterValue.equals("")) {
			// An empty filter value means no gene filtering; only the Matthews threshold then
			// applies.
			ksFilterValue = ksFilterValue.toLowerCase();
			bFilteringForGenes = true;
		}
				
		final ArrayList kaIncludedGeneIndexes = new ArrayList();
		
		// Indexes are added in ascending order, which the binary search below relies on.
		for (int nGeneIndex = 0; nGeneIndex != m_kaGeneItemIdentifiers.length; nGeneIndex++) {
			
			// Flag gene is a match
			boolean bMatch = false;
			
			final String ksGeneName = m_kaGeneItemIdentifiers[nGeneIndex].getGeneName().toLowerCase();			
				
				if (bFilteringForGenes) {
					
					switch (nFiterType) {
						
						case Common.m_knFilterIs:
							bMatch = ksGeneName.equals(ksFilterValue);
							break;						
						
						case Common.m_knFilterContains:
						case Common.m_knFilterDoesNotContain:
							// "Does not contain" records the genes that do contain the text; the
							// result is inverted per association further down.
							bMatch = ksGeneName.indexOf(ksFilterValue) > -1;
							break;						
						
						case Common.m_knStartsWith:
							bMatch = ksGeneName.startsWith(ksFilterValue);
							break;						
						
						case Common.m_knEndsWith:
							bMatch = ksGeneName.endsWith(ksFilterValue);
							break;						
					}
					
					// Store the gene as a match if the filter is satisfied.
					if (bMatch) {
						kaIncludedGeneIndexes.add(new Integer(nGeneIndex));
					}
				}
						
		}
		
		// Go through the SLAM output and create the display output.
		boolean bAddAssociation = false;
		for (Iterator itAssoc = m_kaSLAMOutput.iterator(); itAssoc.hasNext(); ) {
			
			// If the association fails to match the minimum Matthews 
			// value, don't include it.
			final SLAMAssociation kAssoc = (SLAMAssociation)itAssoc.next();
			// An association below the threshold is skipped for every filter type, including "does
			// not contain".
			if ((Double) kAssoc.getValue(Common.m_knMatthews) < fFilterMatthewsValue){
				continue;
			}
			
				
			// If there is a filter value, determine which gene list
			// is correct.
			if (bFilteringForGenes) {
				
				for (Iterator itGenes = ((ArrayList)kAssoc.getValue(Common.m_knAssociations)).iterator();
					 itGenes.hasNext(); )
				{
					// An association matches if any one of its genes is among the matching genes.
					int index = Collections.binarySearch(kaIncludedGeneIndexes, (Integer)itGenes.next());
					if (index > -1) {
						bAddAssociation = true;
						break;
					}
				}
				
			}
			else {
				bAddAssociation = true;
			}

			// We reverse the logic of the filter when the
			// 'Does not contain' option is chosen.
			if (nFiterType == Common.m_knFilterDoesNotContain) {
				
				// For "does not contain" an association is kept only if none of its genes contains
				// the text. Example: with filter "abc", genes {abc1, xyz} are dropped and genes
				// {xyz} are kept. With no filter text every association is kept.
				if (bAddAssociation && bFilteringForGenes) {
					bAddAssociation = false;
				}
				else {
					bAddAssociation = true;
				}
				
			}
			else {
				
				if (!bAddAssociation) {
					continue;
				}
				
			}
			
			if (bAddAssociation) {
				m_kasDisplayOutput.add(kAssoc);
			}
			// The flag persists across iterations, so it must be reset before the next
			// association.
			bAddAssociation = false;
		}
		
		// Sort the column.
		sortColumn();

		return m_kasDisplayOutput.size();
	}
	
	
	/**
	 * Returns the class of the object being stored.
	 * @param nCol
	 * @return
	 */
	public Class getColumnClass(int nCol) {
		
		// Every other column, including Matthews and Support, reports Double.
		if (nCol == Common.m_knIncludeClassification) {
			return m_kBooleanClass;
		}
		else if (nCol == Common.m_knAssociations || nCol == Common.m_knClass) {
			return m_kStringClass;
		}
		else if (nCol == Common.m_knGeneCount) {
			return m_kIntegerClass;
		}
		
		return m_kDoubleClass;
	}
	
	/**
	 * Returns the gene item identifiers in the association.
	 * @param index
	 * @return
	 */
	public ArrayList getGenesInAssociation(int index) {
		
		// index refers to the filtered display list, not the full output.
		ArrayList kKeysToGenes = new ArrayList();
		
		for (Iterator itrKeyToGene = 
			 ((ArrayList)((SLAMAssociation)m_kasDisplayOutput.get(index)).getValue(Common.m_knAssociations))
			 .iterator(); itrKeyToGene.hasNext(); )
		{
			int nKeyToGene = ((Integer)itrKeyToGene.next()).intValue();
			kKeysToGenes.add(m_kaGeneItemIdentifiers[nKeyToGene]);
		}
		
		return kKeysToGenes;
	}
	
	/**
	 * Return number of Associations that have been checked. 
	 * @return
	 */
	public int getNumberOfCheckedAssociations() {
			// Only setValueAt changes this count. Filtering does not, because the include flag
			// lives on association objects shared by both lists.
			return m_nNumberOfIncludedAssociations;
	}
	
	/**
	 * Return number of elements in the display matrix. This is the total number of elements minus those
	 * eliminated for the filter.
	 * @return
	 */
	public int getRowCount() {
		return m_kasDisplayOutput.size();
	}
	
	/**
	 * Return total number of elements in the SLAM output.
	 * @return
	 */
	public int getTotalRowCount() {
		return m_kaSLAMOutput.size();
	}

	/**
	 * Returns an object that can be displayed in the table.
	 * 
	 * @param nRow
	 * @param nCol
	 * @return
	 */
	public Object getValueAt(int nRow, int nCol) {

		// This is the object contained in the SLAMAsociation.
		Object kValue = ((SLAMAssociation)m_kasDisplayOutput.get(nRow)).getValue(nCol);
		
		// See if the object is an array list. This contains the gene item identifiers
		// keys. These keys need to converted to the gene names they represent.
		if (nCol == Common.m_knAssociations) {
			
			// Gene index keys are replaced by the joined gene names.
			kValue = parseOutputForDisplay((ArrayList)kValue);
		}

		return kValue;
	}

	
	/**
	 * Joins the names of the genes with a positive gene item identifier.
	 * @param kaOutputList
	 * @return
	 */
	private String parseOutputForDisplay(ArrayList kaOutputList) {
		
		StringBuffer kSB = new StringBuffer();
		
		for (Iterator itrGenes = kaOutputList.iterator(); itrGenes.hasNext(); ) {
			
			int nGeneIndex = ((Integer)itrGenes.next()).intValue();
			
			// Genes whose identifier is not positive are left out of the text.
			if (m_kaGeneItemIdentifiers[nGeneIndex].getGeneItemIdentifier() > 0) {
				kSB.append(m_kaGeneItemIdentifiers[nGeneIndex].getGeneName());
				
				if (itrGenes.hasNext()) {
					kSB.append(",  ");
				}
				
			}
			
		}
	
		return kSB.toString();
	}
	
	
	/**
	 * Sets whether an association is included.
	 * 
	 * @param value
	 * @param nRow
	 * @param nCol
	 */
	public void setValueAt(Object value, int nRow, int nCol) {

		// Only the include column is writable. Setting the current value again leaves the count
		// unchanged, which keeps it in step with the flags.
		if (nCol == Common.m_knIncludeClassification) {
			
			// Only act on change and keep the number of included associations up to date.
			if (((Boolean)((SLAMAssociation)m_kasDisplayOutput.get(nRow)).getValue(Common.m_knIncludeClassification)).booleanValue() 
		        	!= ((Boolean)value).booleanValue())
			{
			
				// Save the association
				((SLAMAssociation)m_kasDisplayOutput.get(nRow)).setValue(value, nCol);
		
				// Increase or decrease the number of included associations
				if (((Boolean)value).booleanValue()) {
					m_nNumberOfIncludedAssociations++;
				}
				else {
					m_nNumberOfIncludedAssociations--;
				}
			
			}
	
		}		
		
	}

	/**
	 * This method sorts using the last sorted column.
	 */
	public void sortColumn() {
		// This flips once here and once more in sortColumn(int), so re-sorting keeps the current
		// direction.
		m_bAscendingSort = !m_bAscendingSort;
		sortColumn(m_nLastSortedColumn);
	}

	/**
	 * user selected sorting changes using nCol.
	 * nCol is the index of the column to sort by.
	 * 
	 */
	public boolean sortColumn(int nCol) {

		m_nLastSortedColumn = nCol;
		// Each call flips direction, so sorting the same column twice alternates between ascending
		// and descending. The new direction is returned.
		m_bAscendingSort = !m_bAscendingSort;

		// The ListComparator has the logic for sorting lists. If
		// not a column with lists, the super class performs the comparison.
		ListComparator kComparator = new ListComparator(nCol, m_bAscendingSort);

		// Pre-sorting by Matthews descending and then sorting by the chosen column leaves ties in
		// Matthews order, because Collections.sort is stable.
		if (nCol != Common.m_knMatthews) {
			Collections.sort(m_kasDisplayOutput, m_kMatthewsComparator);
		}
		Collections.sort(m_kasDisplayOutput, kComparator);

		return m_bAscendingSort;
	}

	/**
	 * Called from the constructor. All of the SLAM output is sorted and stored for later use.
	 * @ param kTableModel The table model containing the SLAM output
	 *
	 */
	private void storeSLAMOutput(TableModel kTableModel) {
		
		// calculate some constants that we will need
		final int nNumberOfGeneItemColumns = kTableModel.getColumnCount() - 2;
		
		// Set up transposed projection of the table model.
		final ArrayList kaColumnRanges = new ArrayList(1);
		kaColumnRanges.add(new Range(1, nNumberOfGeneItemColumns));
		
		// Select the class, matthews number and support columns.
		final ArrayList kaExtraColumns = new ArrayList(1);
		kaExtraColumns.add(new Range(0, 1));
		// The projection keeps the class column first and then the trailing columns, so class,
		// Matthews and support sit at indexes 0, 1 and 2 of kExtraColumns.
		kaExtraColumns.add(new Range(nNumberOfGeneItemColumns, kTableModel.getColumnCount()));
		
		// We want to work with the original table model as well as the
		// extra columns.
		final ArrayList kaRowRanges = new ArrayList(1);
		kaRowRanges.add(new Range(0, kTableModel.getRowCount()));
		
		final SparseTable kSt = new TableModelToCDLSparseTableAdapter(
				 				new TableModelTransposeDecorator(
				 				new TableModelProjectDecorator(kTableModel, 
				 				kaRowRanges, 
				 				kaColumnRanges)));
		
		final TableModel kExtraColumns = 
			new TableModelProjectDecorator(kTableModel, kaRowRanges, kaExtraColumns);
			
		// The number of associations equals the row count of the original table.
		int nNumberOfAssociations = kSt.getNumberOfColumns().getValue();
		
		// Store the SLAM Output in an array
		for (int nAssociationrIndex = 0; nAssociationrIndex != nNumberOfAssociations; 
				nAssociationrIndex++)
		{
			
			// get the column in the CDL table.
			SparseVector kAssociation = kSt.getSparseVector(
					new mmc.cdl.Integer(nAssociationrIndex));
			
			// Only physically stored entries are read, so an association's genes are exactly its
			// stored positions.
			int nAssociationSize = kAssociation.getPhysicalSize().getValue();
				
			// Store the indexes to each row that contributes to the association.
			final ArrayList kaGeneIndexArray = new ArrayList(nAssociationSize);
			
			for (int nIndexForGenesInColumn = 0;
				 nIndexForGenesInColumn != nAssociationSize;
				 nIndexForGenesInColumn++)
			{
			
				SparseVector.Entry kCurrentGene =
					kAssociation.getElement(new mmc.cdl.Integer(nIndexForGenesInColumn));
					
				// Store the gene index.
				kaGeneIndexArray.add(
						new Integer(kCurrentGene.getIndex().getValue()));
				
			}
			
			// Sort the gene identifier keys.
			Collections.sort(kaGeneIndexArray);
			
			Double kMatthews = (Double)kExtraColumns.getValueAt(
											nAssociationrIndex,
											m_knMatthewsIndexInOutput);
		
			Double kSupport = (Double)kExtraColumns.getValueAt(
											nAssociationrIndex,
											m_knSupportIndexInOutput);
			
			Double kClass = (Double)kExtraColumns.getValueAt(
											nAssociationrIndex,
											m_knClassIndexInOutput);			
								
			
			m_kaSLAMOutput.add(new SLAMAssociation(
										kMatthews,
										kSupport,
										kClass,
										kaGeneIndexArray));			
				
		}
		
		// The display list starts as the full output and holds the same association objects.
		m_kasDisplayOutput.addAll(m_kaSLAMOutput);
		
	}
	
	/**
	 * Called from the constructor. All of the SLAM output is stored for later use.
	 * @ param kSLAMOutput List containing the SLAM output
	 *
	 */	
	private void storeSLAMOutput(List kSLAMOutput) {

		// Each element list holds gene Pairs first, then class, support and Matthews as its last
		// three entries.
		final int nNumberOfAssociations = kSLAMOutput.getNumberOfElements().getValue();

		for (int nAssociationColumn = 0; nAssociationColumn != nNumberOfAssociations; nAssociationColumn++) {
	
			// Retrieve the next list
			List kAssociation = 
				(List)kSLAMOutput.getElement(new mmc.cdl.Integer(nAssociationColumn));
			
			int nNumberOfElementsInAssociation = 
				kAssociation.getNumberOfElements().getValue();
			
			// Example: a list of 7 elements has genes at 0–3, class at 4, support at 5 and
			// Matthews at 6. A list shorter than 3 gives a negative capacity, and the ArrayList
			// constructor throws.
			final int nNumberOfGeneIndexes = 
				nNumberOfElementsInAssociation - 2 -1;
				
			final ArrayList kaGeneIndexArray =
				new ArrayList(nNumberOfGeneIndexes);
			
			// Add each gene item identifier (key) to the list
			for (int nGene = 0; nGene != nNumberOfGeneIndexes; nGene++) {
				
				Pair p = (Pair)kAssociation.getElement(new mmc.cdl.Integer(nGene));
				mmc.cdl.Integer g =  (mmc.cdl.Integer)p.getSecondElement();				
				kaGeneIndexArray.add(new Integer(g.getValue()));
				
			}
						
			// Cast the Matthews number which is stored as the final value.
			Pair p1 = (Pair)
				kAssociation.getElement(new mmc.cdl.Integer(nNumberOfElementsInAssociation-1));
			
			mmc.cdl.Double kMatthews = (mmc.cdl.Double)p1.getFirstElement();
			
			// Cast the Support double which is stored as the second to last value of a list.
			Pair p2 = (Pair)
				kAssociation.getElement(new mmc.cdl.Integer(nNumberOfElementsInAssociation-2));
			mmc.cdl.Double kSupport = (mmc.cdl.Double)p2.getFirstElement();

			// Cast the class index, which is stored as the third to last object
			Pair p3 = (Pair)
				kAssociation.getElement(new mmc.cdl.Integer(nNumberOfElementsInAssociation-3));
			mmc.cdl.Character kClass = (mmc.cdl.Character)p3.getFirstElement();
			
			final Double kDnumber = new Double(kMatthews.getValue());
			final Double kSupportD  = new Double(kSupport.getValue());
			// The class is converted to Double so it matches the keys built in
			// createPhenomenonNameMap.
			final Double kClassD = new Double(kClass.getValue());
			
			// Store the data in an association
			m_kaSLAMOutput.add(new SLAMAssociation(
										kDnumber,
										kSupportD,
										kClassD,
										kaGeneIndexArray));
			
			
		}
		
		m_kasDisplayOutput.addAll(m_kaSLAMOutput);	
	}
	

// Private classes
/**
* A single element in the output interrogation results.
*/
private class SLAMAssociation {
	
	 // This variable indicates whether to include this association in the list of genes to transfer to other page.
	private Boolean m_bIncludeInGeneList = new Boolean(false);
	
	private Double m_fMatthewsNumber;
	private Double m_fSupport;
	private Double m_fClass;
	private ArrayList m_aAssociation;

	public SLAMAssociation(Double fMatthewsNumber,
			 				Double fSupport,
			 				Double fClass,
							ArrayList kArray) {
		
		m_fMatthewsNumber = fMatthewsNumber;
		m_fSupport = fSupport;
		m_fClass = fClass;
		m_aAssociation = kArray;
	}

	/**
	 * nIndex is one of the Common column flags; any other value returns null. The class column
	 * returns the mapped name, or null when the class id is not in the map.
	 */
	public Object getValue(int nIndex){
		switch (nIndex){
		case Common.m_knClass: 		return m_kcClassIndexToNameMap.get(m_fClass);
		case Common.m_knMatthews: 	return m_fMatthewsNumber;
		case Common.m_knSupport: 	return m_fSupport;
		case Common.m_knIncludeClassification: 	return m_bIncludeInGeneList;
		case Common.m_knAssociations:	return m_aAssociation;
		// The gene count is computed on each call, not stored.
		case Common.m_knGeneCount:	return new Integer(m_aAssociation.size());
		}

		return null;
	}
	
	/**
	 * Only the include flag can be changed; other indexes are ignored.
	 */
	public void setValue(Object value, int nIndex) {
	
		switch (nIndex) {
		
		case Common.m_knIncludeClassification:
			m_bIncludeInGeneList = (Boolean)value;
			break;	
		}
		
	}
}

// This class is responsible for sorting the columns.
private class ListComparator extends AssociationComparator {

	public ListComparator(int nColumnToCompare, boolean bAscendingSort) {
		super(nColumnToCompare, bAscendingSort);
	}
	
	/**
	 * The associations column is compared by its joined gene-name text, so it orders
	 * alphabetically.
	 */
	public Object getComparableObject(Object kObject1) {
		
		if (m_knColumnToCompare == Common.m_knAssociations) {
			
			return parseOutputForDisplay((ArrayList)((SLAMAssociation)kObject1).getValue(m_knColumnToCompare));
		}
	
		return ((SLAMAssociation)kObject1).getValue(m_knColumnToCompare);
	}
}

}
