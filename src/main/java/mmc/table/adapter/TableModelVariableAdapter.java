package mmc.table.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mmc.cdl.NominalPhenomenonType;
import mmc.domain.observation.CDLCategoryObservationCollection;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.table.TableModel;
import mmc.ui.viewer.categoricals.CategoricalManagerTableModel;

/**
 * TableModelVariableAdapter appends categorical variables as extra columns
 * to a table model.
 * Presently there is also no changing interface.
 */
public class TableModelVariableAdapter
  implements TableModel
{

	/**
	 * Columns 0 up to the delegate's column count come from this model. Every later column comes
	 * from the variable lists below.
	 */
	private final TableModel m_kTableModel;
	private final List m_kVariableNames = new ArrayList(); // String
	private final List m_kVariableValues = new ArrayList(); // List of String
	/**
	 * Fixed at construction. The number of appended columns never changes afterwards.
	 */
	private final int m_knNumberOfVariables;

	/**
	 * <!-- TableModelVariableAdapter() -->
	 * Construct an adapter that returns the variable's values 'within'
	 * the delegate table model.
	 * @param delegate the table model to extend.
	 * @param manager the categorical variables to append as columns.
	 */
	public TableModelVariableAdapter(
		TableModel delegate,
		CategoricalManagerTableModel manager)
	{
		m_kTableModel = delegate;
		// Each manager row becomes one appended column, in manager row order.
		m_knNumberOfVariables = manager.getRowCount();
		
		// Traverse the categorical variable and instance handles therein.
		for (int variable = 0; variable < m_knNumberOfVariables; ++variable)
		{
			// Get the variable:
			CDLCategoryObservationCollection observations =
				manager.getCollection( variable );
			// Extract the variable's name:
			m_kVariableNames.add( observations.getName());
			// Construct an ordered map of the type values:
			Map typeValues = new TreeMap();
			List entries =
				CDLObservationUtilities.retrieveCDLCategoryObservationType(
					observations.getPhenomenonTypeIdentifier() ).getPhenomenaMappings();
			for ( Iterator i = entries.iterator(); i.hasNext();)
			{
				NominalPhenomenonType.Entry entry =
					(NominalPhenomenonType.Entry) i.next();
				// Maps each phenomenon identifier to its name. The TreeMap orders the keys
				// numerically.
				typeValues.put(
					new Integer( entry.getPhenomenaIdentifier().getValue() ),
					entry.getPhenomenaName().getString() );
			}
			// Get the observations:
			Map map = observations.getMap();
			// Construct a list of values:
			List values = new ArrayList( map.size());
			// Values follow the iteration order of the observation map, so row i of the appended
			// column is the i-th map entry.
			for ( Iterator i = map.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				int instance = ((Integer) entry.getKey()).intValue();
				int phenomenon = ((Integer) entry.getValue()).intValue();
				values.add( new Integer( phenomenon ));
			}
			// Transform the value numbers into their text labels:
			List labels = new ArrayList();
			for ( Iterator i = values.iterator(); i.hasNext();)
			{
				// An identifier with no mapping entry gives a null label.
				labels.add( (String) typeValues.get( (Integer) i.next()));
			}
			m_kVariableValues.add( labels );
		}
	}

	public int getColumnCount()
	{
		// Example: 3 delegate columns and 2 variables give 5 columns, and column 4 is the second
		// variable.
		return m_kTableModel.getColumnCount() + m_knNumberOfVariables;
	}

	public Object getColumnIdentifier( int index )
	{
		int originalNumber = m_kTableModel.getColumnCount();
		if ( index < originalNumber )
		{
			return m_kTableModel.getColumnIdentifier( index );
		}
		// Appended variable columns have no identifier.
		return null;
	}

	public String getColumnName( int index )
	{
		int originalNumber = m_kTableModel.getColumnCount();
		return (
			( index < originalNumber )
			? m_kTableModel.getColumnName( index )
			: (String) m_kVariableNames.get( index - originalNumber ));
	}

	public int getRowCount()
	{
		return m_kTableModel.getRowCount();
	}

	public Object getRowIdentifier( int index )
	{
		return null;
	}

	public String getRowName( int index )
	{
		return m_kTableModel.getRowName( index );
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		int originalNumber =  m_kTableModel.getColumnCount();
		// Example: with 3 delegate columns, column 4 reads variable list 1 at rowIndex. A row past
		// that variable's value count throws IndexOutOfBoundsException.
		return
			( columnIndex < originalNumber )
			? m_kTableModel.getValueAt( rowIndex, columnIndex )
			: ((List) m_kVariableValues.get( columnIndex - originalNumber )).get(
			rowIndex );
	}
}
