package mmc.ui.viewer.table;

import java.awt.Color;
import java.util.Comparator;

/**
 * Универсальный компаратор для ячеек таблицы.
 */
public abstract class AssociationComparator implements Comparator
{
	// public attributes

	/** Номер колонки таблицы, по которой произойдет сортировка */
	public final int m_knColumnToCompare;

	/** Направление сортировки */
	public final boolean m_kbAscending;
	
	// public methods

	/**
	 * Установка параметров сортировки.
	 * @param nColumnToCompare Индекс колонки таблицы.
	 * @param bAscending Прямое/обратное направления сортировки.
	 */
	public AssociationComparator(final int nColumnToCompare, final boolean bAscending) {
		m_knColumnToCompare = nColumnToCompare;
		m_kbAscending = bAscending;
	}
	
	/**
	 * Сравнение данных в отсортированных ячейках таблицы.
	 */
	@Override
	public int compare(Object firstAssociation, Object secondAssociation) 
	{
		Object oFirstFittedObject = getComparableObject(firstAssociation);
		Object oSecondFittedObject = getComparableObject(secondAssociation);
	
		int nComparisonResult = 0;
		
		// A null sorts before any non-null value. After the descending reversal, nulls come last.
		if (oFirstFittedObject == null) 
		{
			if (oSecondFittedObject == null) 
			{
				nComparisonResult = 0;
			}
			else 
			{
				nComparisonResult = -1;
			}
		}
		else 
		{
			if (oSecondFittedObject == null) 
			{
				nComparisonResult = 1;
			}
			else 
			{
				// The type of the first object chooses the comparison. The second is cast to that
				// same type, so mixed types throw ClassCastException.
				if (oFirstFittedObject instanceof Number) 
				{
					nComparisonResult = compare(
							(Number) oFirstFittedObject, (Number) oSecondFittedObject);
				}
				else if (oFirstFittedObject instanceof String) 
				{
					nComparisonResult = ((String) oFirstFittedObject).compareTo(
							(String) oSecondFittedObject);
				}
				else if (oFirstFittedObject instanceof Boolean) 
				{
					nComparisonResult = compare(
							(Boolean) oFirstFittedObject, (Boolean) oSecondFittedObject);
				}
				else if (oFirstFittedObject instanceof Color)
				{
					nComparisonResult = ((Color)oFirstFittedObject).getRGB() - ((Color)oSecondFittedObject).getRGB();
				}
				else
				{
					// last resort
					nComparisonResult = (oFirstFittedObject instanceof Comparable)
							? ((Comparable) oFirstFittedObject).compareTo(oSecondFittedObject)
							: oFirstFittedObject.toString().compareTo(oSecondFittedObject.toString());
				}
			}
		}
		// reverse if necessary
		return m_kbAscending ? nComparisonResult : nComparisonResult * -1;
	}
	/**
	 * Возвращает объет к которому можно применить compare() после 
	 * десериализации.
	 * @param oObject объект который возвращается из таблицы.
	 * @return преобразованый объект.
	 */
	public abstract Object getComparableObject( Object oObject );

	/**
	 * Compares two numbers
	 * @return 0 if two objects are equal; -1 if fist < second; +1 if first > second
	 */
	protected int compare(Number number1, Number number2)
	{
		double nu1= number1.doubleValue();
		double nu2= number2.doubleValue();
		
		// Compared as double. NaN is neither less nor greater, so it compares equal to any value.
		if (nu1 < nu2) 
		{
			return -1;
		}
		if (nu1 > nu2) 
		{
			return 1;
		}
		return 0;
	}
	/**
	 * Compares two boolean values
	 * @return 0 if two objects are equal; -1 if fist < second; +1 if first > second
	 */
	private int compare(Boolean b1, Boolean b2)
	{
		boolean bb1= b1.booleanValue();
		if (bb1 == b2.booleanValue()) 
		{
			return 0;
		}
		
		// false sorts before true.
		if (bb1) 
		{
			return 1;
		}
		return -1;
	}
	
}
