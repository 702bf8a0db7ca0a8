/*
 * Round-trips CDL values between Java and a native test client held in a NativeClient and checks
 * that each one comes back equal. Each check builds a value from one record of a static test-case
 * array and hands it to the client through a send such as toNativeAbstractDataType,
 * addGlobalAttributeList or acquireExperimentData. It then gets a value back, mostly with
 * fromNativeAbstractDataType at index 0, and compares the two with the inherited checkEqual.
 * Nested record classes hold raw constructor arguments, static factory methods turn one record
 * into a live CDL object, and the arrays at the end hold the records.
 */
package mmc.client;

import java.util.Map;

import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.IncompleteTable;
import mmc.cdl.IncompleteVector;
import mmc.cdl.List;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.cdl.NumericalPhenomenonType;
import mmc.cdl.NumericalSampleCategoryObservationCollection;
import mmc.cdl.OrdinalPhenomenonType;
import mmc.cdl.OrdinalSampleCategoryObservationCollection;
import mmc.cdl.PhenomenonType;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.Primitive;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SymbolCharacter;
import mmc.cdl.Table;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;
import mmc.cdl.Vector;
import mmc.cdl.default_impl.DefaultIncompleteTable;
import mmc.cdl.default_impl.DefaultIncompleteVector;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import mmc.util.MapEntry;
import mmc.util.QueryIdentifiers;
import mmc.util.UnitTest;

/**
 * Relies on three members inherited from UnitTest. setTestCase gets the loop index before each
 * case, checkEqual gets a label, the expected value and the actual value, and failCheck gets a
 * label when a case throws. The labels repeat within a loop, so the label alone does not tell one
 * case from another; only the index given to setTestCase differs between them.
 */
public class NativeClientTester extends UnitTest
{
    /**
     * The single client that every check talks to, so in this class the native side is reached
     * only through this field. It stays null until the constructor assigns it, and that happens
     * before any test method is called, so the test methods use it without a null check.
     */
    private NativeClient m_rNativeClient = null;

    /**
     * Constructing the tester runs the checks. It prints a banner, creates the client, then calls
     * the double test followed by the incomplete-table test. The client is created outside any try
     * block, so an exception from NativeClient's constructor stops construction before either test
     * runs.
     */
    public NativeClientTester()
    {
        System.out.println("");
        System.out.println("NativeClientTester - Tests for various CDL types through the JNI to a test C++ client");
        System.out.println("");

        // Passes this tester to the client while the constructor is still running, so
        // m_rNativeClient is not yet assigned when NativeClient's constructor sees the tester. The
        // static test-case arrays already exist at this point, because class initialization
        // finishes before any instance is created.
        m_rNativeClient = new NativeClient( this );

        // The double test runs first and the incomplete-table test second. Both read back at index
        // 0 right after their own send, so any extra send placed between a send and its read would
        // change the value being compared.
        test_CDL_Double();
        test_CDL_IncompleteTable();
    }

	/**
	 * Sends seven extreme doubles one at a time and checks that each comes back equal. They are
	 * the largest finite double (about 1.8e308) and its negative, the smallest positive subnormal
	 * (about 4.9e-324) and its negative, NaN, and both infinities. Each value is wrapped in a
	 * DataPackage with identifier 0 and contained type e_kDouble, pushed with
	 * toNativeAbstractDataType, read back with fromNativeAbstractDataType(0), cast to DataPackage
	 * and compared with the package that was sent.
	 */
	private void test_CDL_Double()
	{
		System.out.println( "NativeClientTester - test_CDL_Double()" );

		// Each value gets its own try block. A failure on one value is recorded by failCheck and
		// the remaining values are still tried. That failure can be a ClassCastException raised
		// when the returned object is not a DataPackage.
		try
		{
			// Package arguments are identifier, contained type and element, the same order
			// DataPackageTestCase stores them in. Every package built in this method uses
			// identifier 0.
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( Double.MAX_VALUE ) );
			// The send has to come before the read. The read on the next statement is given no
			// reference to dp, so the client is the only link between the value sent and the value
			// compared.
			m_rNativeClient.toNativeAbstractDataType( dp );
			// The expected package comes first and the read-back package second. The label names
			// the input constant, so a mismatch can be traced to the value that caused it.
			checkEqual(
				"MAX_VALUE",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			// Only Exception is caught here. An Error raised through the native call is not caught
			// and leaves the constructor. The exception object is dropped, so this label is the
			// only record of which value failed.
			failCheck( "MAX_VALUE Unknown exception" );
		}

		try
		{
			// The negated MAX_VALUE, about -1.8e308, is the most negative finite double and the
			// same value kfHoleValue holds. Here it travels as an ordinary element on its own, not
			// as a marker inside a vector.
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( -Double.MAX_VALUE ) );

			m_rNativeClient.toNativeAbstractDataType( dp );
			checkEqual(
				"-MAX_VALUE",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			failCheck( "-MAX_VALUE Unknown exception" );
		}

		try
		{
			// Double.MIN_VALUE is the smallest positive double, a subnormal of about 4.9e-324, not
			// the most negative value. A round trip that flushed it to zero would fail the
			// comparison.
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( Double.MIN_VALUE ) );
			m_rNativeClient.toNativeAbstractDataType( dp );
			checkEqual(
				"MIN_VALUE",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			failCheck( "MIN_VALUE Unknown exception" );
		}

		try
		{
			// The negated smallest subnormal, about -4.9e-324. A round trip that collapsed it to
			// zero would not match the value sent.
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( -Double.MIN_VALUE ) );
			m_rNativeClient.toNativeAbstractDataType( dp );
			checkEqual(
				"MIN_VALUE",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			failCheck( "-MIN_VALUE Unknown exception" );
		}

		try
		{
			// NaN is unequal to itself under ==. This case can pass only if the equality behind
			// checkEqual treats two NaN values as the same, as Double.equals does.
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( Double.NaN ) );
			m_rNativeClient.toNativeAbstractDataType( dp );
			checkEqual(
				"NaN",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			failCheck( "NaN Unknown exception" );
		}

		try
		{
			// Infinities are what double arithmetic produces on overflow. This case and the next
			// one check that the sign survives the round trip, because the opposite infinity would
			// compare unequal.
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( Double.NEGATIVE_INFINITY ) );
			m_rNativeClient.toNativeAbstractDataType( dp );
			checkEqual(
				"NEGATIVE_INFINITY",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			failCheck( "NEGATIVE_INFINITY Unknown exception" );
		}

		try
		{
			DataPackage dp = new DataPackage(
				new mmc.cdl.Integer(0),
				Type.e_kDouble,
				new mmc.cdl.Double( Double.POSITIVE_INFINITY ) );
			m_rNativeClient.toNativeAbstractDataType( dp );
			checkEqual(
				"POSITIVE_INFINITY",
				dp,
				(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
					new mmc.cdl.Integer(0) ) );
		}
		catch( Exception e )
		{
			failCheck( "POSITIVE_INFINITY Unknown exception" );
		}
	}

	/**
	 * Runs each DefaultIncompleteTableTestCase through acquireExperimentData. The record is built
	 * into a DefaultIncompleteTable and wrapped in a DataPackage whose identifier is the value of
	 * QueryIdentifiers.e_kPrimary and whose contained type is the table's own getType(). The
	 * package is sent with index 0 and compared with the DataPackage that
	 * fromNativeAbstractDataType(0) returns. The six cases range from a table with no columns to
	 * ten rows by five double columns with scattered kfHoleValue entries.
	 */
	private void test_CDL_IncompleteTable()
	{
        System.out.println( "NativeClientTester - test_CDL_IncompleteTable()" );

		// The bound is the array length, six here, so adding a record to
		// m_aDefaultIncompleteTableTestCase adds a case without any change to this loop.
		for(	int	i = 0;
				i < m_aDefaultIncompleteTableTestCase.length;
				i++ )
		{
			// Called first in the iteration and outside the try, so the case index is set even
			// when building the table throws.
			setTestCase( i );

			try
			{
                // Builds a fresh table on every iteration from the shared static record, using the
                // row count, column count, column types and incomplete vectors stored there.
                IncompleteTable table = newDefaultIncompleteTableTestCase( i );
                // The contained type is taken from the table instead of being written out, so the
                // package always declares whatever type the DefaultIncompleteTable reports for
                // itself.
                DataPackage dp = new DataPackage(
                    new mmc.cdl.Integer(
                        QueryIdentifiers.e_kPrimary.getValue() ),
                    table.getType(),
                    table );
                // The client index passed here is 0 for every case, so the loop's i never reaches
                // the client; only the contents of the package differ between cases.
                m_rNativeClient.acquireExperimentData(
                    new mmc.cdl.Integer(0), dp );
                // Compares the package sent with the package read back at index 0. A case passes
                // only if the table inside comes back equal, hole markers included.
                checkEqual(
                    "test_acquireParameterByIndex",
                    dp,
                    (DataPackage)m_rNativeClient.fromNativeAbstractDataType(
                        new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				// Catching here keeps one bad record from stopping the loop; the next index still
				// runs.
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * Sends a List of three Integers (1, 2, 3) with element type e_kInteger and checks that
	 * reading index 0 gives back an equal List. The count argument is types.length, which is 3
	 * here and stays in step if elements are added to the array.
	 */
	private void test_CDL_List()
	{
	    System.out.println( "NativeClientTester - test_CDL_List()" );

		try
		{
			// Typed as AbstractDataType[] because that is the element array passed to the List
			// constructor below, even though every element here is an mmc.cdl.Integer.
			AbstractDataType[] types =
				{
					new mmc.cdl.Integer(1),	new mmc.cdl.Integer(2),
					new mmc.cdl.Integer(3) };
			List list = new List(
				Type.e_kInteger,
				new mmc.cdl.Integer( types.length ),
				types );
            // The list itself is sent, not wrapped in a DataPackage, so the read-back is cast
            // straight to mmc.cdl.List. A DataPackage coming back would throw ClassCastException
            // and end up in the catch.
            m_rNativeClient.toNativeAbstractDataType( list );
			checkEqual(
				"test_acquireConfidenceValueTable",
                list,
                (mmc.cdl.List)m_rNativeClient.fromNativeAbstractDataType(
                    new mmc.cdl.Integer(0) ) );

		}
		catch( Exception e )
		{
			failCheck( "Unknown exception" );
		}
	}

	/**
	 * Loops over the five confidence-value records, building each as a DefaultTable and reading a
	 * DefaultTable from index 0. The built table is not sent in this method.
	 */
	private void test_acquireConfidenceValueTable()
	{
	    System.out.println( "NativeClientTester - test_acquireConfidenceValueTable()" );

		for(	int	i = 0;
				i < m_aConfidenceValueTableTestCase.length;
				i++ )
		{
			setTestCase( i );

			// A case records a failure only when building the table, the read or the cast to
			// DefaultTable throws.
			try
			{
                // Create a test table
				DefaultTable table =
					NativeClientTester.newConfidenceValueTableInstance(	i );

                // Get a table back from the native client; it is not compared
                DefaultTable returnedTable =
                    (DefaultTable)m_rNativeClient.fromNativeAbstractDataType(
                        new mmc.cdl.Integer(0) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * Wraps each DefaultTableTestCase table in a DataPackage with the e_kPrimary identifier and
	 * the table's own type, then compares it with the DataPackage that
	 * fromNativeAbstractDataType(0) returns. Nothing is sent to the client in this method, so each
	 * check depends on what the client holds at index 0 when it runs.
	 */
	private void test_acquireDataMiningFoundationSet()
	{
		for(	int	i = 0;
				i < m_aDefaultTableTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				// There are eighteen records, from an empty table with zero rows and zero columns
				// up to ten rows by seven columns that cover every primitive column type the
				// records use.
				Table table = NativeClientTester.newDefaultTableInstance( i );
				// The expected package is built inline rather than kept in a variable, because it
				// is only needed for this one comparison.
				checkEqual(
					"test_acquireParameterByIndex",
					new DataPackage(
						new mmc.cdl.Integer(
							QueryIdentifiers.e_kPrimary.getValue()),
						table.getType(),
						table ),
					(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

    private void test_acquireInputByIndex()
    {
    }

	/**
	 * Sends each DataPackageTestCase package through acquireParameterByIndex, then compares the
	 * sent package with the one that fromNativeAbstractDataType returns at index 0. Case 1 carries
	 * identifier 1, type e_kDouble and the value 3.14.
	 */
	private void test_acquireParameterByIndex()
	{
		for(	int	i = 0;
				i < m_aDataPackageTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				// The factory builds a new package on every call from the record at index i; valid
				// indexes are 0 and 1, matching the loop bound.
				DataPackage dp =
					NativeClientTester.newDataPackageInstance( i );
				// This send passes the loop index as the client index, so case 0 goes in at index
				// 0 and case 1 at index 1, while the read below always asks for index 0.
				m_rNativeClient.acquireParameterByIndex(
					new mmc.cdl.Integer(i), dp );
				checkEqual(
					"test_acquireParameterByIndex",
					dp,
					(DataPackage)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * For each GlobalAttributeListTestCase, adds a freshly built list to the client and compares
	 * it with the GlobalAttributeList read back at index 0. The three cases cover a default list
	 * with no identifiers, a list with one identifier and a list with two.
	 */
	private void test_addGlobalAttributeList()
	{
		for(	int	i = 0;
				i < m_aGlobalAttributeListTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				GlobalAttributeList list =
					NativeClientTester.newGlobalAttributeListInstance( i );
                m_rNativeClient.addGlobalAttributeList( list );
    			checkEqual(
    				"test_addGlobalAttributeList",
    				list,
    				(GlobalAttributeList)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * Builds each confidence-value table and pushes it with toNativeAbstractDataType. Nothing is
	 * read back, so a case fails only if building or sending throws.
	 */
	private void test_createConfidenceValueTable()
	{
	    System.out.println( "NativeClientTester - test_createConfidenceValueTable()" );

		for(	int	i = 0;
				i < m_aConfidenceValueTableTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
                // Create the test data...
                DefaultTable table =
                    NativeClientTester.newConfidenceValueTableInstance(	i );

                // Pass it to the client...
                 m_rNativeClient.toNativeAbstractDataType( table );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * For each GlobalAttributeListTestCase, adds the list, fetches one with
	 * createGlobalAttributeList(i) and compares the two. It then checks that getNumberOfOutputs()
	 * equals the loop index, so case 0 expects 0, case 1 expects 1 and case 2 expects 2. In that
	 * second check the client's value comes first and the expected index second, the reverse of
	 * the order used elsewhere.
	 */
	private void test_createGlobalAttributeList()
	{
		for(	int	i = 0;
				i < m_aGlobalAttributeListTestCase.length;
				i++ )
		{
			setTestCase( i );

			// The add has to come before the create call. The create call is given only the index
			// i, not the list, so the list added just before it is the only link to the expected
			// value.
			try
			{
                // create a GlobalAttributeList
				GlobalAttributeList list =
					NativeClientTester.newGlobalAttributeListInstance( i );

				// Add it to the client repository
				m_rNativeClient.addGlobalAttributeList( list );

				// Request it from the client repository
				checkEqual(
					"test_createGlobalAttributeList",
					list,
					m_rNativeClient.createGlobalAttributeList(
						new mmc.cdl.Integer(i) ) );

				// Test for the anticipated number of ouputs
				checkEqual(
					"test_createGlobalAttributeList",
					m_rNativeClient.getNumberOfOutputs().getValue(),
					i );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	private void test_createGlobalAttributeListIndex()
	{
	}

	private void test_createAllGlobalAttributeLists()
	{
	}

	/**
	 * Sends each GlobalAttributeListTestCase list through modifyGlobalAttributeList and compares
	 * it with what index 0 returns. No add comes before the modify in this method, so the result
	 * depends only on the client's handling of a modify.
	 */
	private void test_modifyGlobalAttributeList()
	{
		for(	int	i = 0;
				i < m_aGlobalAttributeListTestCase.length;
				i++ )
		{
			setTestCase( i );

			// Each case builds a new list from the static record, so an earlier iteration cannot
			// alter the value compared here through a shared object created in this method.
			try
			{
                // create a GlobalAttributeList
				GlobalAttributeList list =
					NativeClientTester.newGlobalAttributeListInstance( i );

				// Modify it in the client repository
				m_rNativeClient.modifyGlobalAttributeList( list );

				// Request it from the client repository
				checkEqual(
					"test_modifyGlobalAttributeList",
    				list,
                    (GlobalAttributeList)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	private void test_deleteGlobalAttributeList( final mmc.cdl.Integer i )
	{
	}

	private void test_addGlobalAttribute( final GlobalAttribute attribute )
	{
	}

	private void test_createGlobalAttribute( final mmc.cdl.Integer i )
	{
	}

	private void test_createGlobalAttributeIndex()
	{
	}

	private void test_createAllGlobalAttributes()
	{
	}

	private void test_modifyGlobalAttribute( GlobalAttributeList list )
	{
	}

	private void test_deleteGlobalAttribute( final mmc.cdl.Integer i )
	{
	}

	/**
	 * Runs three loops, one for each phenomenon kind: three nominal, three ordinal and four
	 * numerical cases. Each type is added with addPhenomenonType and compared with the value read
	 * back at index 0. In all three loops the read-back is cast to PhenomenonType, whatever kind
	 * was sent.
	 */
	private void test_addPhenomenonType()
	{
		// The index restarts at 0 in each of the three loops, so the same setTestCase numbers come
		// up for nominal, ordinal and numerical cases, and setTestCase is not told which loop is
		// running.
		for(	int	i = 0;
				i < m_aNominalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NominalPhenomenonType type =
                    NativeClientTester.newNominalPhenomenonTypeInstance( i );
                m_rNativeClient.addPhenomenonType( type );
    			checkEqual(
    				"test_addPhenomenonType",
    				type,
    				(PhenomenonType)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		// The ordinal records add mapping and ranking arrays to the nominal layout. They go
		// through the same add-then-read sequence.
		for(	int	i = 0;
				i < m_aOrdinalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				OrdinalPhenomenonType type =
                    NativeClientTester.newOrdinalPhenomenonTypeInstance( i );
                m_rNativeClient.addPhenomenonType( type );
    			checkEqual(
    				"test_addPhenomenonType",
    				type,
    				(PhenomenonType)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		// Numerical records carry a scale name and a data type, e_kInteger or e_kDouble, in place
		// of the phenomenon mapping arrays.
		for(	int	i = 0;
				i < m_aNumericalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NumericalPhenomenonType type =
                    NativeClientTester.newNumericalPhenomenonTypeInstance( i );
                m_rNativeClient.addPhenomenonType( type );
    			checkEqual(
    				"test_addPhenomenonType",
    				type,
    				(PhenomenonType)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * Uses the same three kinds and the same cases as the add test. Here each type is pushed with
	 * the generic toNativeAbstractDataType and fetched with createPhenomenonType(0), not read back
	 * with fromNativeAbstractDataType. The returned value is compared without a cast.
	 */
	private void test_createPhenomenonType()
	{
		for(	int	i = 0;
				i < m_aNominalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NominalPhenomenonType type =
                    NativeClientTester.newNominalPhenomenonTypeInstance( i );
                // The nominal type goes in through the generic send, not addPhenomenonType, so
                // this check covers a type pushed that way and then returned by
                // createPhenomenonType at index 0.
                m_rNativeClient.toNativeAbstractDataType( type );
    			checkEqual(
					"test_createPhenomenonType",
    				type,
					m_rNativeClient.createPhenomenonType( new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		for(	int	i = 0;
				i < m_aOrdinalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				OrdinalPhenomenonType type =
                    NativeClientTester.newOrdinalPhenomenonTypeInstance( i );
                m_rNativeClient.toNativeAbstractDataType( type );
    			checkEqual(
					"test_createPhenomenonType",
    				type,
					m_rNativeClient.createPhenomenonType( new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		for(	int	i = 0;
				i < m_aNumericalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NumericalPhenomenonType type =
                    NativeClientTester.newNumericalPhenomenonTypeInstance( i );
                m_rNativeClient.toNativeAbstractDataType( type );
    			checkEqual(
					"test_createPhenomenonType",
    				type,
					m_rNativeClient.createPhenomenonType( new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * Pushes each PhenomenonTypeIndex with toNativeAbstractDataType and compares it with the
	 * result of createPhenomenonTypeIndex(), which takes no index. The two cases are an index of
	 * size 0 with no entry array and an index of size 1 holding one entry.
	 */
	private void test_createPhenomenonTypeIndex()
	{
		for(	int	i = 0;
				i < m_aPhenomenonTypeIndexTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				PhenomenonTypeIndex index =
                    NativeClientTester.newPhenomenonTypeIndexInstance( i );
                m_rNativeClient.toNativeAbstractDataType( index );
    			checkEqual(
					"test_createPhenomenonTypeIndex",
    				index,
					m_rNativeClient.createPhenomenonTypeIndex() );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	/**
	 * Follows the add test but sends with modifyPhenomenonType. The cases of each kind are sent in
	 * turn and compared with the PhenomenonType read back at index 0.
	 */
	private void test_modifyPhenomenonType()
	{
		for(	int	i = 0;
				i < m_aNominalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NominalPhenomenonType type =
                    NativeClientTester.newNominalPhenomenonTypeInstance( i );
                m_rNativeClient.modifyPhenomenonType( type );
    			checkEqual(
    				"test_modifyPhenomenonType",
    				type,
    				(PhenomenonType)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		for(	int	i = 0;
				i < m_aOrdinalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				OrdinalPhenomenonType type =
                    NativeClientTester.newOrdinalPhenomenonTypeInstance( i );
                m_rNativeClient.modifyPhenomenonType( type );
    			checkEqual(
    				"test_modifyPhenomenonType",
    				type,
    				(PhenomenonType)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		for(	int	i = 0;
				i < m_aNumericalPhenomenonTypeTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NumericalPhenomenonType type =
                    NativeClientTester.newNumericalPhenomenonTypeInstance( i );
                m_rNativeClient.modifyPhenomenonType( type );
    			checkEqual(
    				"test_modifyPhenomenonType",
    				type,
    				(PhenomenonType)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	private void test_deletePhenomenonType()
	{
	}

	/**
	 * Adds each nominal, ordinal and numerical sample-category observation collection (six, six
	 * and five cases) with addSampleCategoryObservationCollection. Each is compared with the
	 * SampleCategoryObservationCollection read back at index 0. As in the phenomenon tests, the
	 * index restarts at 0 for each kind.
	 */
	private void test_addSampleCategoryObservationCollection()
	{
		for(	int	i = 0;
				i < m_aNominalSampleCategoryObservationCollectionTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NominalSampleCategoryObservationCollection collection =
                    NativeClientTester.newNominalSampleCategoryObservationCollectionInstance( i );
                // The concrete collection is passed to the send, while the read-back is cast to
                // SampleCategoryObservationCollection for all three kinds.
                m_rNativeClient.addSampleCategoryObservationCollection( collection );
    			checkEqual(
    				"test_addSampleCategoryObservationCollection",
    				collection,
    				(SampleCategoryObservationCollection)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		for(	int	i = 0;
				i < m_aOrdinalSampleCategoryObservationCollectionTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				OrdinalSampleCategoryObservationCollection collection =
                    NativeClientTester.newOrdinalSampleCategoryObservationCollectionInstance( i );
                m_rNativeClient.addSampleCategoryObservationCollection( collection );
    			checkEqual(
    				"test_addSampleCategoryObservationCollection",
    				collection,
    				(SampleCategoryObservationCollection)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}

		for(	int	i = 0;
				i < m_aNumericalSampleCategoryObservationCollectionTestCase.length;
				i++ )
		{
			setTestCase( i );

			try
			{
				NumericalSampleCategoryObservationCollection collection =
                    NativeClientTester.newNumericalSampleCategoryObservationCollectionInstance( i );
                m_rNativeClient.addSampleCategoryObservationCollection( collection );
    			checkEqual(
    				"test_addSampleCategoryObservationCollection",
    				collection,
    				(SampleCategoryObservationCollection)m_rNativeClient.fromNativeAbstractDataType(
						new mmc.cdl.Integer(0) ) );
			}
			catch( Exception e )
			{
				failCheck( "Unknown exception" );
			}
		}
	}

	private void test_createSampleCategoryObservationCollection()
	{
	}

	private void test_createFamilyCategoryObservationCollectionIndex()
	{
	}

	private void test_modifySampleCategoryObservationCollection()
	{
	}

	private void test_deleteSampleCategoryObservationCollection()
	{
	}



	/**
	 * Holds the three constructor arguments of one DataPackage along with a message describing the
	 * case. newDataPackageInstance reads the identifier, contained type and element in that order.
	 */
	public static final class DataPackageTestCase
	{
		public String				m_sMessage;
		public mmc.cdl.Integer		m_nIdentifier;
		public Type					m_containedType;
		public AbstractDataType		m_element;

		/**
		 * Stores the references it is given without copying them, so a later change to a passed
		 * object is visible through the record.
		 */
		public DataPackageTestCase(
			String				sMessage,
			mmc.cdl.Integer		nIdentifier,
			Type				containedType,
			AbstractDataType	element )
		{
			m_sMessage = sMessage;
			m_nIdentifier = nIdentifier;
			m_containedType = containedType;
			m_element = element;
		}
	}

	/**
	 * Holds the arguments that newGlobalAttributeListInstance passes to GlobalAttributeList, in
	 * that constructor's order: identifier, name, description, creation and modification strings,
	 * user name, identifier count and identifier array.
	 */
	public static final class GlobalAttributeListTestCase
	{
		public String							m_sMessage;
		public mmc.cdl.Integer					m_nIdentifier;
		public mmc.cdl.String					m_sListName;
		public mmc.cdl.String					m_sDescription;
		public mmc.cdl.String					m_sCreationDate;
		public mmc.cdl.String					m_sModificationDate;
		public mmc.cdl.String					m_sUserName;
		/**
		 * In every record that supplies an array, this count equals the array's length. The
		 * Default record pairs a count of 0 with a null array, so code that reads the array has to
		 * allow for null when the count is 0.
		 */
		public mmc.cdl.Integer					m_nNumberOfGlobalAttributeIdentifiers;
		public mmc.cdl.Integer[]				m_anGlobalAttributeIdentifiers;

		public GlobalAttributeListTestCase(
			String								sMessage,
			mmc.cdl.Integer						nIdentifier,
			mmc.cdl.String						sListName,
			mmc.cdl.String						sDescription,
			mmc.cdl.String						sCreationDate,
			mmc.cdl.String						sModificationDate,
			mmc.cdl.String						sUserName,
			mmc.cdl.Integer						nNumberOfGlobalAttributeIdentifiers,
			mmc.cdl.Integer[]					anGlobalAttributeIdentifiers	)
		{
			m_sMessage = sMessage;
			m_nIdentifier = nIdentifier;
			m_sListName = sListName;
			m_sDescription = sDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
			m_nNumberOfGlobalAttributeIdentifiers = nNumberOfGlobalAttributeIdentifiers;
			m_anGlobalAttributeIdentifiers = anGlobalAttributeIdentifiers;
		}
	}

    /**
     * Holds the arguments of one NominalPhenomenonType. These are the identity and text fields,
     * four count-and-array pairs for instance, family, classifier and global-attribute
     * identifiers, and a count with an array of Entry items, each pairing an Integer with a
     * String.
     */
    public static final class NominalPhenomenonTypeTestCase
	{
		public String								m_sMessage;
        public mmc.cdl.Integer                      m_nNumberOfObservablePhenomena;
        public NominalPhenomenonType.Entry[]        m_aPhenomenaMappings;
		public mmc.cdl.Integer						m_nPhenomenonTypeIdentifier;
		public mmc.cdl.String						m_sPhenomenonTypeName;
		public mmc.cdl.String						m_sPhenomenonTypeDescription;
		public mmc.cdl.String						m_sCreationDate;
		public mmc.cdl.String						m_sModificationDate;
		public mmc.cdl.String						m_sUserName;
		public mmc.cdl.Integer						m_nNumberOfInstanceIdentifiers;
		public mmc.cdl.Integer[]					m_anInstanceIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfFamilyIdentifiers;
		public mmc.cdl.Integer[]					m_anFamilyIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfClassifierIdentifiers;
		public mmc.cdl.Integer[]					m_anClassifierIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfGlobalAttributeIdentifiers;
		public mmc.cdl.Integer[]					m_anGlobalAttributeIdentifiers;

		/**
		 * The parameter order differs from the field order. The observable-phenomena count and the
		 * mappings come last here, though they are declared first. The record literals follow this
		 * constructor order, which is also the order newNominalPhenomenonTypeInstance passes
		 * values to NominalPhenomenonType.
		 */
		public NominalPhenomenonTypeTestCase(
			final String								sMessage,
			final mmc.cdl.Integer						nPhenomenonTypeIdentifier,
			final mmc.cdl.String						sPhenomenonTypeName,
			final mmc.cdl.String						sPhenomenonTypeDescription,
			final mmc.cdl.String						sCreationDate,
			final mmc.cdl.String						sModificationDate,
			final mmc.cdl.String						sUserName,
			final mmc.cdl.Integer						nNumberOfInstanceIdentifiers,
			final mmc.cdl.Integer[]						anInstanceIdentifiers,
			final mmc.cdl.Integer						nNumberOfFamilyIdentifiers,
			final mmc.cdl.Integer[]						anFamilyIdentifiers,
			final mmc.cdl.Integer						nNumberOfClassifierIdentifiers,
			final mmc.cdl.Integer[]						anClassifierIdentifiers,
			final mmc.cdl.Integer						nNumberOfGlobalAttributeIdentifiers,
			final mmc.cdl.Integer[]						anGlobalAttributeIdentifiers,
			final mmc.cdl.Integer                       nNumberOfObservablePhenomena,
			final NominalPhenomenonType.Entry[]	    	aPhenomenaMappings	)
		{
			m_sMessage = sMessage;
			m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
			m_sPhenomenonTypeName = sPhenomenonTypeName;
			m_sPhenomenonTypeDescription = sPhenomenonTypeDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
			m_nNumberOfInstanceIdentifiers = nNumberOfInstanceIdentifiers;
			m_anInstanceIdentifiers = anInstanceIdentifiers;
			m_nNumberOfFamilyIdentifiers = nNumberOfFamilyIdentifiers;
			m_anFamilyIdentifiers = anFamilyIdentifiers;
			m_nNumberOfClassifierIdentifiers = nNumberOfClassifierIdentifiers;
			m_anClassifierIdentifiers = anClassifierIdentifiers;
			m_nNumberOfGlobalAttributeIdentifiers = nNumberOfGlobalAttributeIdentifiers;
			m_anGlobalAttributeIdentifiers = anGlobalAttributeIdentifiers;
			m_nNumberOfObservablePhenomena = nNumberOfObservablePhenomena;
			m_aPhenomenaMappings = aPhenomenaMappings;
		}
	}

    /**
     * Same layout as the nominal record, but with two count-and-array pairs in place of one:
     * MappingEntry items pairing an Integer with a String, and RankingEntry items pairing two
     * Integers.
     */
    public static final class OrdinalPhenomenonTypeTestCase
	{
		public String								                m_sMessage;
        public mmc.cdl.Integer                      m_nNumberOfMappings;
        public OrdinalPhenomenonType.MappingEntry[] m_aPhenomenaMappings;
        public mmc.cdl.Integer                      m_nNumberOfRankings;
        public OrdinalPhenomenonType.RankingEntry[] m_aPhenomenaRankings;
		public mmc.cdl.Integer						m_nPhenomenonTypeIdentifier;
		public mmc.cdl.String						m_sPhenomenonTypeName;
		public mmc.cdl.String						m_sPhenomenonTypeDescription;
		public mmc.cdl.String						m_sCreationDate;
		public mmc.cdl.String						m_sModificationDate;
		public mmc.cdl.String						m_sUserName;
		public mmc.cdl.Integer						m_nNumberOfInstanceIdentifiers;
		public mmc.cdl.Integer[]					m_anInstanceIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfFamilyIdentifiers;
		public mmc.cdl.Integer[]					m_anFamilyIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfClassifierIdentifiers;
		public mmc.cdl.Integer[]					m_anClassifierIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfGlobalAttributeIdentifiers;
		public mmc.cdl.Integer[]					m_anGlobalAttributeIdentifiers;

		/**
		 * The mappings pair comes after the four identifier arrays and the rankings pair after
		 * that, matching both the record literals and the argument order of the factory call.
		 */
		public OrdinalPhenomenonTypeTestCase(
			final String								                sMessage,
			final mmc.cdl.Integer						      nPhenomenonTypeIdentifier,
			final mmc.cdl.String						      sPhenomenonTypeName,
			final mmc.cdl.String						      sPhenomenonTypeDescription,
			final mmc.cdl.String						      sCreationDate,
			final mmc.cdl.String						      sModificationDate,
			final mmc.cdl.String						      sUserName,
			final mmc.cdl.Integer						      nNumberOfInstanceIdentifiers,
			final mmc.cdl.Integer[]						  anInstanceIdentifiers,
			final mmc.cdl.Integer						      nNumberOfFamilyIdentifiers,
			final mmc.cdl.Integer[]						  anFamilyIdentifiers,
			final mmc.cdl.Integer						      nNumberOfClassifierIdentifiers,
			final mmc.cdl.Integer[]						  anClassifierIdentifiers,
			final mmc.cdl.Integer						      nNumberOfGlobalAttributeIdentifiers,
			final mmc.cdl.Integer[]						  anGlobalAttributeIdentifiers,
			final mmc.cdl.Integer             nNumberOfMappings,
			final OrdinalPhenomenonType.MappingEntry[] aPhenomenaMappings,
			final mmc.cdl.Integer             nNumberOfRankings,
			final OrdinalPhenomenonType.RankingEntry[] aPhenomenaRankings	)
		{
			m_sMessage = sMessage;
			m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
			m_sPhenomenonTypeName = sPhenomenonTypeName;
			m_sPhenomenonTypeDescription = sPhenomenonTypeDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
			m_nNumberOfInstanceIdentifiers = nNumberOfInstanceIdentifiers;
			m_anInstanceIdentifiers = anInstanceIdentifiers;
			m_nNumberOfFamilyIdentifiers = nNumberOfFamilyIdentifiers;
			m_anFamilyIdentifiers = anFamilyIdentifiers;
			m_nNumberOfClassifierIdentifiers = nNumberOfClassifierIdentifiers;
			m_anClassifierIdentifiers = anClassifierIdentifiers;
			m_nNumberOfGlobalAttributeIdentifiers = nNumberOfGlobalAttributeIdentifiers;
			m_anGlobalAttributeIdentifiers = anGlobalAttributeIdentifiers;
			m_nNumberOfMappings = nNumberOfMappings;
			m_aPhenomenaMappings = aPhenomenaMappings;
			m_nNumberOfRankings = nNumberOfRankings;
			m_aPhenomenaRankings = aPhenomenaRankings;
		}
	}

		/**
		 * Shares the identity and identifier fields of the other phenomenon records but carries a
		 * scale name and a Type instead of mapping arrays. In the records shown, the Type is
		 * e_kInteger or e_kDouble.
		 */
		public static final class NumericalPhenomenonTypeTestCase
	{
		public String								              m_sMessage;
        public mmc.cdl.String				      m_sScaleName;
        public Type       m_eDataType;
		public mmc.cdl.Integer						m_nPhenomenonTypeIdentifier;
		public mmc.cdl.String						m_sPhenomenonTypeName;
		public mmc.cdl.String						m_sPhenomenonTypeDescription;
		public mmc.cdl.String						m_sCreationDate;
		public mmc.cdl.String						m_sModificationDate;
		public mmc.cdl.String						m_sUserName;
		public mmc.cdl.Integer						m_nNumberOfInstanceIdentifiers;
		public mmc.cdl.Integer[]					m_anInstanceIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfFamilyIdentifiers;
		public mmc.cdl.Integer[]					m_anFamilyIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfClassifierIdentifiers;
		public mmc.cdl.Integer[]					m_anClassifierIdentifiers;
		public mmc.cdl.Integer						m_nNumberOfGlobalAttributeIdentifiers;
		public mmc.cdl.Integer[]					m_anGlobalAttributeIdentifiers;

		/**
		 * Scale name and data type are the last two parameters, so in a record literal they follow
		 * the global-attribute identifier array.
		 */
		public NumericalPhenomenonTypeTestCase(
			final String								              sMessage,
			final mmc.cdl.Integer					  nPhenomenonTypeIdentifier,
			final mmc.cdl.String						      sPhenomenonTypeName,
			final mmc.cdl.String						      sPhenomenonTypeDescription,
			final mmc.cdl.String						      sCreationDate,
			final mmc.cdl.String						      sModificationDate,
			final mmc.cdl.String						      sUserName,
			final mmc.cdl.Integer						      nNumberOfInstanceIdentifiers,
			final mmc.cdl.Integer[]						  anInstanceIdentifiers,
			final mmc.cdl.Integer						      nNumberOfFamilyIdentifiers,
			final mmc.cdl.Integer[]						  anFamilyIdentifiers,
			final mmc.cdl.Integer						      nNumberOfClassifierIdentifiers,
			final mmc.cdl.Integer[]						  anClassifierIdentifiers,
			final mmc.cdl.Integer						      nNumberOfGlobalAttributeIdentifiers,
			final mmc.cdl.Integer[]						  anGlobalAttributeIdentifiers,
            final mmc.cdl.String	      	sScaleName,
			final Type    	  eDataType	)
		{
			m_sMessage = sMessage;
			m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
			m_sPhenomenonTypeName = sPhenomenonTypeName;
			m_sPhenomenonTypeDescription = sPhenomenonTypeDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
			m_nNumberOfInstanceIdentifiers = nNumberOfInstanceIdentifiers;
			m_anInstanceIdentifiers = anInstanceIdentifiers;
			m_nNumberOfFamilyIdentifiers = nNumberOfFamilyIdentifiers;
			m_anFamilyIdentifiers = anFamilyIdentifiers;
			m_nNumberOfClassifierIdentifiers = nNumberOfClassifierIdentifiers;
			m_anClassifierIdentifiers = anClassifierIdentifiers;
			m_nNumberOfGlobalAttributeIdentifiers = nNumberOfGlobalAttributeIdentifiers;
			m_anGlobalAttributeIdentifiers = anGlobalAttributeIdentifiers;
            m_sScaleName = sScaleName;
            m_eDataType = eDataType;
		}
	}

	/**
	 * Arguments for one DefaultTable. In the populated cases the column-type array and the vector
	 * array both have one element per column. The two zero-column cases pass null for both arrays,
	 * whether they have zero rows or one.
	 */
	public static final class DefaultTableTestCase
	{
		public String			m_sMessage;
		/**
		 * In the ten-row case each vector's value count is also 10, one value per row, and in the
		 * one-row cases it is 1.
		 */
		public mmc.cdl.Integer	m_nNumberOfRows;			// rows
		/**
		 * Equals the length of both arrays in every populated case. In case 17 the Integer passed
		 * second to each vector runs from 0 to 6, matching the column's position.
		 */
		public mmc.cdl.Integer	m_nNumberOfColumns;			// columns
		/**
		 * Where a vector is built with explicit arguments, element k matches the Type given as the
		 * first argument of vector k.
		 */
		public Type[]			m_aColumnType;				// column types
		/**
		 * In the records each DefaultVector gets a Type, an Integer, a Boolean flag, a
		 * ValueMapping or null, a value count and a Primitive array. The flag is false exactly
		 * where the mapping is null and true where one is given. The count equals the array's
		 * length, or 0 where the array is null.
		 */
		public Vector[]			m_aColumnVector;			// columns of vectors

		public DefaultTableTestCase(
			String			sMessage,
			mmc.cdl.Integer	nNumberOfRows,
			mmc.cdl.Integer	nNumberOfColumns,
			Type[]			aColumnType,
			Vector[]		aColumnVector )
		{
			m_sMessage = sMessage;
			m_nNumberOfRows = nNumberOfRows;
			m_nNumberOfColumns = nNumberOfColumns;
			m_aColumnType = aColumnType;
			m_aColumnVector = aColumnVector;
		}
	}

	/**
	 * Holds the size and Entry array of one PhenomenonTypeIndex. Size 0 is paired with a null
	 * array and size 1 with a single entry.
	 */
	public static final class PhenomenonTypeIndexTestCase
	{
		public String							m_sMessage;
		public mmc.cdl.Integer					m_nSize;
		public PhenomenonTypeIndex.Entry[]		m_aEntry;

		public PhenomenonTypeIndexTestCase(
			final String							    sMessage,
			final mmc.cdl.Integer		     nSize,
			final PhenomenonTypeIndex.Entry[]		aEntry	)
		{
			m_sMessage = sMessage;
			m_nSize = nSize;
			m_aEntry = aEntry;
		}
	}

	/**
	 * Arguments of one nominal sample-category observation collection: identifiers for the
	 * observation, phenomenon type and data family, an observation type code, five text fields,
	 * and a count with an array of MapEntry pairs. As in the phenomenon records, the count and
	 * entries are declared first but are the last constructor parameters.
	 */
	public static final class NominalSampleCategoryObservationCollectionTestCase
	{
		public String							                        m_sMessage;
		public mmc.cdl.Integer                m_nNumberOfEntries;
        public MapEntry[]		      m_aEntry;
		public mmc.cdl.Integer                m_nObservationIdentifier;
		public mmc.cdl.Integer                m_nPhenomenonTypeIdentifier;
		public mmc.cdl.Integer                m_nDataFamilyIdentifier;
		public mmc.cdl.Integer                m_nObservationType;
		public mmc.cdl.String                 m_sObservationName;
		public mmc.cdl.String                 m_sObservationDescription;
		public mmc.cdl.String                 m_sCreationDate;
		public mmc.cdl.String                 m_sModificationDate;
		public mmc.cdl.String                 m_sUserName;

		/**
		 * This parameter order is also the one used by the record literals and the factory call:
		 * three identifiers, the type code, the five strings, then the entry count and the
		 * entries.
		 */
		public NominalSampleCategoryObservationCollectionTestCase(
			final String							                sMessage,
			final mmc.cdl.Integer         	nObservationIdentifier,
            final mmc.cdl.Integer         	nPhenomenonTypeIdentifier,
            final mmc.cdl.Integer         	nDataFamilyIdentifier,
            final mmc.cdl.Integer         	nObservationType,
            final mmc.cdl.String          	sObservationName,
            final mmc.cdl.String          	sObservationDescription,
            final mmc.cdl.String          	sCreationDate,
            final mmc.cdl.String          	sModificationDate,
            final mmc.cdl.String          	sUserName,
			final mmc.cdl.Integer		    	nNumberOfEntries,
            final MapEntry[]	    	aEntry	)
		{
			m_sMessage = sMessage;
			m_nNumberOfEntries = nNumberOfEntries;
			m_aEntry = aEntry;
			m_nObservationIdentifier = nObservationIdentifier;
			m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
			m_nDataFamilyIdentifier = nDataFamilyIdentifier;
			m_nObservationType = nObservationType;
			m_sObservationName = sObservationName;
			m_sObservationDescription = sObservationDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
		}
	}

	/**
	 * Field for field the same as the nominal record.
	 * newOrdinalSampleCategoryObservationCollectionInstance reads it to build an
	 * OrdinalSampleCategoryObservationCollection.
	 */
	public static final class OrdinalSampleCategoryObservationCollectionTestCase
	{
		public String							                        m_sMessage;
		public mmc.cdl.Integer                m_nNumberOfEntries;
        public MapEntry[]		      m_aEntry;
		public mmc.cdl.Integer                m_nObservationIdentifier;
		public mmc.cdl.Integer                m_nPhenomenonTypeIdentifier;
		public mmc.cdl.Integer                m_nDataFamilyIdentifier;
		public mmc.cdl.Integer                m_nObservationType;
		public mmc.cdl.String                 m_sObservationName;
		public mmc.cdl.String                 m_sObservationDescription;
		public mmc.cdl.String                 m_sCreationDate;
		public mmc.cdl.String                 m_sModificationDate;
		public mmc.cdl.String                 m_sUserName;

		public OrdinalSampleCategoryObservationCollectionTestCase(
			final String							                sMessage,
			final mmc.cdl.Integer         	nObservationIdentifier,
            final mmc.cdl.Integer         	nPhenomenonTypeIdentifier,
            final mmc.cdl.Integer         	nDataFamilyIdentifier,
            final mmc.cdl.Integer         	nObservationType,
            final mmc.cdl.String          	sObservationName,
            final mmc.cdl.String          	sObservationDescription,
            final mmc.cdl.String          	sCreationDate,
            final mmc.cdl.String          	sModificationDate,
            final mmc.cdl.String          	sUserName,
			final mmc.cdl.Integer		    	nNumberOfEntries,
            final MapEntry[]	    	aEntry	)
		{
			m_sMessage = sMessage;
			m_nNumberOfEntries = nNumberOfEntries;
			m_aEntry = aEntry;
			m_nObservationIdentifier = nObservationIdentifier;
			m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
			m_nDataFamilyIdentifier = nDataFamilyIdentifier;
			m_nObservationType = nObservationType;
			m_sObservationName = sObservationName;
			m_sObservationDescription = sObservationDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
		}
	}

	/**
	 * Adds a data Type to the nominal layout. In the records shown it matches the entry values:
	 * e_kInteger goes with Integer values and e_kDouble with Double values.
	 */
	public static final class NumericalSampleCategoryObservationCollectionTestCase
	{
		public String							                        m_sMessage;
        public Type               m_eDataType;
		public mmc.cdl.Integer                m_nNumberOfEntries;
        public MapEntry[]		      m_aEntry;
		public mmc.cdl.Integer                m_nObservationIdentifier;
		public mmc.cdl.Integer                m_nPhenomenonTypeIdentifier;
		public mmc.cdl.Integer                m_nDataFamilyIdentifier;
		public mmc.cdl.Integer                m_nObservationType;
		public mmc.cdl.String                 m_sObservationName;
		public mmc.cdl.String                 m_sObservationDescription;
		public mmc.cdl.String                 m_sCreationDate;
		public mmc.cdl.String                 m_sModificationDate;
		public mmc.cdl.String                 m_sUserName;

		/**
		 * The data type sits between the user name and the entry count, both in this parameter
		 * list and in the factory's call to the collection constructor.
		 */
		public NumericalSampleCategoryObservationCollectionTestCase(
			final String							                    sMessage,
			final mmc.cdl.Integer         	    nObservationIdentifier,
            final mmc.cdl.Integer         	    nPhenomenonTypeIdentifier,
            final mmc.cdl.Integer         	    nDataFamilyIdentifier,
            final mmc.cdl.Integer         	    nObservationType,
            final mmc.cdl.String          	    sObservationName,
            final mmc.cdl.String          	    sObservationDescription,
            final mmc.cdl.String          	    sCreationDate,
            final mmc.cdl.String          	    sModificationDate,
            final mmc.cdl.String          	    sUserName,
			final Type 		    eDataType,
			final mmc.cdl.Integer		    	        nNumberOfEntries,
            final MapEntry[]	    	aEntry	)
		{
			m_sMessage = sMessage;
			m_eDataType = eDataType;
            m_nNumberOfEntries = nNumberOfEntries;
			m_aEntry = aEntry;
			m_nObservationIdentifier = nObservationIdentifier;
			m_nPhenomenonTypeIdentifier = nPhenomenonTypeIdentifier;
			m_nDataFamilyIdentifier = nDataFamilyIdentifier;
			m_nObservationType = nObservationType;
			m_sObservationName = sObservationName;
			m_sObservationDescription = sObservationDescription;
			m_sCreationDate = sCreationDate;
			m_sModificationDate = sModificationDate;
			m_sUserName = sUserName;
		}
	}

	/**
	 * Same shape as DefaultTableTestCase, and its factory also builds a DefaultTable. The
	 * populated cases use only double columns.
	 */
	public static final class ConfidenceValueTableTestCase
	{
		public String			m_sMessage;
		public mmc.cdl.Integer	m_nNumberOfRows;			// rows
		public mmc.cdl.Integer	m_nNumberOfColumns;			// columns
		public Type[]			m_aColumnType;				// column types
		public Vector[]			m_aColumnVector;			// columns of vectors

		public ConfidenceValueTableTestCase(
			String			sMessage,
			mmc.cdl.Integer	nNumberOfRows,
			mmc.cdl.Integer	nNumberOfColumns,
			Type[]			aColumnType,
			Vector[]		aColumnVector )
		{
			m_sMessage = sMessage;
			m_nNumberOfRows = nNumberOfRows;
			m_nNumberOfColumns = nNumberOfColumns;
			m_aColumnType = aColumnType;
			m_aColumnVector = aColumnVector;
		}
	}


	/**
	 * Same shape as DefaultTableTestCase except that the columns are IncompleteVector instances,
	 * built in the records as DefaultIncompleteVector, where a value equal to kfHoleValue stands
	 * in a missing slot. kfHoleValue is a compile-time constant, so its value is fixed before any
	 * static array is initialized.
	 */
	public static final class DefaultIncompleteTableTestCase
	{
		public String				m_sMessage;
		public mmc.cdl.Integer		m_nNumberOfRows;			// rows
		public mmc.cdl.Integer		m_nNumberOfColumns;			// columns
		public Type[]				m_aColumnType;				// column types
		public IncompleteVector[]	m_aColumnVector;			// columns of vectors

		public DefaultIncompleteTableTestCase(
			String				sMessage,
			mmc.cdl.Integer		nNumberOfRows,
			mmc.cdl.Integer		nNumberOfColumns,
			Type[]				aColumnType,
			IncompleteVector[]	aColumnVector )
		{
			m_sMessage = sMessage;
			m_nNumberOfRows = nNumberOfRows;
			m_nNumberOfColumns = nNumberOfColumns;
			m_aColumnType = aColumnType;
			m_aColumnVector = aColumnVector;
		}
	}

	// Marks a missing value in an incomplete vector
	public static final double	kfHoleValue = -Double.MAX_VALUE;

    /**
     * Builds a new DataPackage from record i on each call. An index outside 0 to 1 throws
     * ArrayIndexOutOfBoundsException before any package is built; callers loop over this array's
     * length, which keeps them in range.
     */
    private static DataPackage newDataPackageInstance( final int i )
    {
		return(	new DataPackage(
			m_aDataPackageTestCase[i].m_nIdentifier,
			m_aDataPackageTestCase[i].m_containedType,
			m_aDataPackageTestCase[i].m_element ) );
    }

	/**
	 * Builds one GlobalAttributeList from record i, passing every field except the message. Valid
	 * indexes are 0 to 2.
	 */
	private static GlobalAttributeList newGlobalAttributeListInstance( final int i )
	{
		return(	new GlobalAttributeList(
					m_aGlobalAttributeListTestCase[i].m_nIdentifier,
					m_aGlobalAttributeListTestCase[i].m_sListName,
					m_aGlobalAttributeListTestCase[i].m_sDescription,
					m_aGlobalAttributeListTestCase[i].m_sCreationDate,
					m_aGlobalAttributeListTestCase[i].m_sModificationDate,
					m_aGlobalAttributeListTestCase[i].m_sUserName,
					m_aGlobalAttributeListTestCase[i].m_nNumberOfGlobalAttributeIdentifiers,
					m_aGlobalAttributeListTestCase[i].m_anGlobalAttributeIdentifiers));
	}

	/**
	 * Arguments go in the NominalPhenomenonType constructor's order: identity and text, the four
	 * identifier count-and-array pairs, then the observable-phenomena count and the mappings. For
	 * record 0 every count is a default Integer and every array is null.
	 */
	private static NominalPhenomenonType newNominalPhenomenonTypeInstance( final int i )
	{
		return(	new NominalPhenomenonType(
				m_aNominalPhenomenonTypeTestCase[ i ].m_nPhenomenonTypeIdentifier,
				m_aNominalPhenomenonTypeTestCase[ i ].m_sPhenomenonTypeName,
				m_aNominalPhenomenonTypeTestCase[ i ].m_sPhenomenonTypeDescription,
				m_aNominalPhenomenonTypeTestCase[ i ].m_sCreationDate,
				m_aNominalPhenomenonTypeTestCase[ i ].m_sModificationDate,
				m_aNominalPhenomenonTypeTestCase[ i ].m_sUserName,
				m_aNominalPhenomenonTypeTestCase[ i ].m_nNumberOfInstanceIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_anInstanceIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_nNumberOfFamilyIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_anFamilyIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_nNumberOfClassifierIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_anClassifierIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_nNumberOfGlobalAttributeIdentifiers,
				m_aNominalPhenomenonTypeTestCase[ i ].m_anGlobalAttributeIdentifiers,
                m_aNominalPhenomenonTypeTestCase[ i ].m_nNumberOfObservablePhenomena,
                m_aNominalPhenomenonTypeTestCase[ i ].m_aPhenomenaMappings	));
	}

	/**
	 * Same sequence as the nominal factory, followed by two pairs: the mapping count with its
	 * MappingEntry array, then the ranking count with its RankingEntry array.
	 */
	private static OrdinalPhenomenonType newOrdinalPhenomenonTypeInstance( final int i )
	{
		return(	new OrdinalPhenomenonType(
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_nPhenomenonTypeIdentifier,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_sPhenomenonTypeName,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_sPhenomenonTypeDescription,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_sCreationDate,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_sModificationDate,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_sUserName,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_nNumberOfInstanceIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_anInstanceIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_nNumberOfFamilyIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_anFamilyIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_nNumberOfClassifierIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_anClassifierIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_nNumberOfGlobalAttributeIdentifiers,
				m_aOrdinalPhenomenonTypeTestCase[ i ].m_anGlobalAttributeIdentifiers,
                m_aOrdinalPhenomenonTypeTestCase[ i ].m_nNumberOfMappings,
                m_aOrdinalPhenomenonTypeTestCase[ i ].m_aPhenomenaMappings,
                m_aOrdinalPhenomenonTypeTestCase[ i ].m_nNumberOfRankings,
                m_aOrdinalPhenomenonTypeTestCase[ i ].m_aPhenomenaRankings	));
	}

	/**
	 * Ends with the scale name and data type instead of mapping arrays. Record 2 is the only
	 * numerical phenomenon case with e_kDouble.
	 */
	private static NumericalPhenomenonType newNumericalPhenomenonTypeInstance( final int i )
	{
		return(	new NumericalPhenomenonType(
				m_aNumericalPhenomenonTypeTestCase[ i ].m_nPhenomenonTypeIdentifier,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_sPhenomenonTypeName,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_sPhenomenonTypeDescription,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_sCreationDate,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_sModificationDate,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_sUserName,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_nNumberOfInstanceIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_anInstanceIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_nNumberOfFamilyIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_anFamilyIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_nNumberOfClassifierIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_anClassifierIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_nNumberOfGlobalAttributeIdentifiers,
				m_aNumericalPhenomenonTypeTestCase[ i ].m_anGlobalAttributeIdentifiers,
                m_aNumericalPhenomenonTypeTestCase[ i ].m_sScaleName,
                m_aNumericalPhenomenonTypeTestCase[ i ].m_eDataType	));
	}

	/**
	 * Returns the DefaultTable as the Table interface type; test_acquireDataMiningFoundationSet
	 * uses it only for getType() and as the package element.
	 */
	private static Table newDefaultTableInstance( final int i )
	{
		return(	new DefaultTable(
			m_aDefaultTableTestCase[i].m_nNumberOfRows,
			m_aDefaultTableTestCase[i].m_nNumberOfColumns,
			m_aDefaultTableTestCase[i].m_aColumnType,
			m_aDefaultTableTestCase[i].m_aColumnVector ) );
	}

    /**
     * Builds a PhenomenonTypeIndex from record i's size and entry array. Record 0 gives size 0
     * with a null array.
     */
    private static PhenomenonTypeIndex newPhenomenonTypeIndexInstance( final int i )
	{
		return(	new PhenomenonTypeIndex(
					m_aPhenomenonTypeIndexTestCase[i].m_nSize,
					m_aPhenomenonTypeIndexTestCase[i].m_aEntry));
	}

	/**
	 * Arguments in order: observation, phenomenon type and data family identifiers, type code,
	 * name, description, creation and modification strings, user, entry count and entries.
	 */
	private static NominalSampleCategoryObservationCollection newNominalSampleCategoryObservationCollectionInstance( final int i )
	{
		return(	new NominalSampleCategoryObservationCollection(
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_nObservationIdentifier,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_nPhenomenonTypeIdentifier,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_nDataFamilyIdentifier,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_nObservationType,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_sObservationName,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_sObservationDescription,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_sCreationDate,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_sModificationDate,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_sUserName,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_nNumberOfEntries,
				m_aNominalSampleCategoryObservationCollectionTestCase[ i ].m_aEntry ) );
	}

	/**
	 * Same arguments in the same order as the nominal factory, taken from the ordinal case array.
	 */
	private static OrdinalSampleCategoryObservationCollection newOrdinalSampleCategoryObservationCollectionInstance( final int i )
	{
		return(	new OrdinalSampleCategoryObservationCollection(
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_nObservationIdentifier,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_nPhenomenonTypeIdentifier,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_nDataFamilyIdentifier,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_nObservationType,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_sObservationName,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_sObservationDescription,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_sCreationDate,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_sModificationDate,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_sUserName,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_nNumberOfEntries,
				m_aOrdinalSampleCategoryObservationCollectionTestCase[ i ].m_aEntry ) );
	}

	/**
	 * Same as the nominal order, with the data type inserted after the user name and before the
	 * entry count.
	 */
	private static NumericalSampleCategoryObservationCollection newNumericalSampleCategoryObservationCollectionInstance( final int i )
	{
		return(	new NumericalSampleCategoryObservationCollection(
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_nObservationIdentifier,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_nPhenomenonTypeIdentifier,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_nDataFamilyIdentifier,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_nObservationType,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_sObservationName,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_sObservationDescription,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_sCreationDate,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_sModificationDate,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_sUserName,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_eDataType,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_nNumberOfEntries,
				m_aNumericalSampleCategoryObservationCollectionTestCase[ i ].m_aEntry ) );
	}

	/**
	 * Same construction as newDefaultTableInstance but reads the confidence-value records and
	 * returns DefaultTable. Both confidence-value tests can therefore hold the result in a
	 * DefaultTable variable without a cast.
	 */
	private static DefaultTable newConfidenceValueTableInstance( final int i )
	{
		return(	new DefaultTable(
			m_aConfidenceValueTableTestCase[i].m_nNumberOfRows,
			m_aConfidenceValueTableTestCase[i].m_nNumberOfColumns,
			m_aConfidenceValueTableTestCase[i].m_aColumnType,
			m_aConfidenceValueTableTestCase[i].m_aColumnVector ) );
	}

	/**
	 * Returns a new DefaultIncompleteTable built from record i's row count, column count, column
	 * types and incomplete vectors.
	 */
	private static IncompleteTable newDefaultIncompleteTableTestCase( final int i )
	{
		return(	new DefaultIncompleteTable(
			m_aDefaultIncompleteTableTestCase[i].m_nNumberOfRows,
			m_aDefaultIncompleteTableTestCase[i].m_nNumberOfColumns,
			m_aDefaultIncompleteTableTestCase[i].m_aColumnType,
			m_aDefaultIncompleteTableTestCase[i].m_aColumnVector ) );
	}

	/**
	 * Two package cases. Case 0 uses default-constructed Integers for the identifier and the
	 * element, with type e_kInteger. Case 1 has identifier 1 and the double 3.14, with type
	 * e_kDouble. In each record the contained type matches the class of the element.
	 */
	private static DataPackageTestCase m_aDataPackageTestCase[] =
	{
		// Test Case 0
		new DataPackageTestCase(
			"Default",
			new mmc.cdl.Integer(),
			Type.e_kInteger,
			new mmc.cdl.Integer() ),
		// Test Case 1
        new DataPackageTestCase(
            "1 Double 3.14",
            new mmc.cdl.Integer( 1 ),
            Type.e_kDouble,
            new mmc.cdl.Double( 3.14 ) )
	};

	/**
	 * Three list cases. The first has default strings, an identifier count of 0 and a null array.
	 * The other two share the same text, with identifier arrays {1} and {1, 2} and counts 1 and 2.
	 * In test_createGlobalAttributeList each record's index also becomes the expected output
	 * count: 0, 1 and 2.
	 */
	private static GlobalAttributeListTestCase m_aGlobalAttributeListTestCase[] =
	{
 		// Test Case 0
		new GlobalAttributeListTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.Integer( 0 ),
			null ),
		// Test Case 1
        new GlobalAttributeListTestCase(
			"Single",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) } ),
		// Test Case 2
        new GlobalAttributeListTestCase(
			"Single",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 2 ) } )
	};

    /**
     * Three nominal cases. Case 0 is all defaults with null arrays. Case 1 has one identifier of
     * each kind and one mapping from 1 to "Entry". Case 2 has two of each, every identifier is 1,
     * and the two mappings from 1 to "User" are identical. So case 2 can pass only if the
     * duplicate identifiers and duplicate mappings come back as two entries each.
     */
    private static NominalPhenomenonTypeTestCase m_aNominalPhenomenonTypeTestCase[] =
	{
 		// Test Case 0
		new NominalPhenomenonTypeTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null ),
		// Test Case 1
          new NominalPhenomenonTypeTestCase(
			"Simple Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new NominalPhenomenonType.Entry[] { new NominalPhenomenonType.Entry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "Entry" ) ) } ),
		// Test Case 2
          new NominalPhenomenonTypeTestCase(
			"Binary Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new NominalPhenomenonType.Entry[] { new NominalPhenomenonType.Entry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "User" ) ), new NominalPhenomenonType.Entry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "User" ) ) } )
	};

    /**
     * The ordinal cases follow the nominal pattern. First come defaults with null arrays, then
     * single-element arrays with one mapping and one ranking. The third case has two-element
     * arrays whose members are all 1, plus two identical mappings and two identical rankings.
     */
    private static OrdinalPhenomenonTypeTestCase m_aOrdinalPhenomenonTypeTestCase[] =
	{
 		// Test Case 0
		new OrdinalPhenomenonTypeTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null ),
		// Test Case 1
          new OrdinalPhenomenonTypeTestCase(
			"Simple Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new OrdinalPhenomenonType.MappingEntry[] { new OrdinalPhenomenonType.MappingEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "Entry" ) ) },
			new mmc.cdl.Integer( 1 ),
			new OrdinalPhenomenonType.RankingEntry[] { new OrdinalPhenomenonType.RankingEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),
		// Test Case 2
          new OrdinalPhenomenonTypeTestCase(
			"Binary Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new OrdinalPhenomenonType.MappingEntry[] { new OrdinalPhenomenonType.MappingEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "User" ) ), new OrdinalPhenomenonType.MappingEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "User" ) ) },
			new mmc.cdl.Integer( 2 ),
			new OrdinalPhenomenonType.RankingEntry[] { new OrdinalPhenomenonType.RankingEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ), new OrdinalPhenomenonType.RankingEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } )
	};

    /**
     * Four numerical cases. The first is all defaults, with an empty scale string and e_kInteger.
     * Next come single identifiers with scale "Scale" and e_kInteger, then the same with
     * e_kDouble. The last has two identifiers of each kind, both 1, with e_kInteger.
     */
    private static NumericalPhenomenonTypeTestCase m_aNumericalPhenomenonTypeTestCase[] =
	{
 		// Test Case 0
		new NumericalPhenomenonTypeTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
			new mmc.cdl.Integer(),
			null,
            new mmc.cdl.String(),
            Type.e_kInteger ),
		// Test Case 1
          new NumericalPhenomenonTypeTestCase(
			"Simple Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.String( "Scale" ),
			Type.e_kInteger ),
		// Test Case 2
          new NumericalPhenomenonTypeTestCase(
			"Simple Double",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.String( "Scale" ),
			Type.e_kDouble ),
		// Test Case 3
          new NumericalPhenomenonTypeTestCase(
			"Binary Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.Integer( 2 ),
			new mmc.cdl.Integer[] { new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) },
			new mmc.cdl.String( "Scale" ),
			Type.e_kInteger )
	};

	/**
	 * Eighteen table cases in four groups. Cases 0 and 1 have no columns and pass null arrays,
	 * with zero rows and one row. Case 2 has one integer column holding a default DefaultVector.
	 * Cases 3 to 9 have zero rows and one column for each type in turn (boolean, character, symbol
	 * character, short, integer, float, double), each with no mapping and no values. Cases 10 to
	 * 16 repeat those seven types with one row whose single value is also the only key of its
	 * ValueMapping. Case 17 puts all seven types in one ten-row table.
	 */
	private static DefaultTableTestCase m_aDefaultTableTestCase[] =
	{
		// Test Case 0
		new DefaultTableTestCase(
			"Empty (zero rows, zero columns)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 0 ),
			null,
			null ),

		// Test Case 1
		new DefaultTableTestCase(
			"Empty (one row, zero columns)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 0 ),
			null,
			null ),

		// Test Case 2
		new DefaultTableTestCase(
			"Empty (zero rows, one column)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kInteger },
			new Vector[]
				{
					new DefaultVector()
				} ),

		// Test Case 3
		new DefaultTableTestCase(
			"Zero rows, one column (boolean)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kBoolean },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kBoolean,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 4
		new DefaultTableTestCase(
			"Zero rows, one column (character)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
            { Type.e_kCharacter },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kCharacter,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 5
		new DefaultTableTestCase(
			"Zero rows, one column (symbol character)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kSymbolCharacter },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kSymbolCharacter,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 6
		new DefaultTableTestCase(
			"Zero rows, one column (short)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kShort },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kShort,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 7
		new DefaultTableTestCase(
			"Zero rows, one column (integer)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kInteger },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kInteger,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 8
		new DefaultTableTestCase(
			"Zero rows, one column (float)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kFloat },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kFloat,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 9
		new DefaultTableTestCase(
			"Zero rows, one column (double)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kDouble },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 10
		new DefaultTableTestCase(
			"One row, one column (boolean)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kBoolean },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kBoolean,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kBoolean,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Boolean( false ),	// key
										new mmc.cdl.String( "false" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Boolean( false )
							} )
				} ),

		// Test Case 11
		new DefaultTableTestCase(
			"One row, one column (character)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kCharacter },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kCharacter,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kCharacter,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Character( (byte)0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Character( (byte)0 )
							} )
				} ),

		// Test Case 12
		new DefaultTableTestCase(
			"One row, one column (symbol character)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kSymbolCharacter },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kSymbolCharacter,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kSymbolCharacter,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new SymbolCharacter( 'A' ),	// key
										new mmc.cdl.String( "A" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new SymbolCharacter( 'A' )
							} )
				} ),

		// Test Case 13
		new DefaultTableTestCase(
			"One row, one column (short)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kShort },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kShort,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kShort,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Short( (short)0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Short( (short)0 )
							} )
				} ),

		// Test Case 14
		new DefaultTableTestCase(
			"One row, one column (integer)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kInteger },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kInteger,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kInteger,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Integer( 0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Integer( 0 )
							} )
				} ),

		// Test Case 15
		new DefaultTableTestCase(
			"One row, one column (float)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kFloat },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kFloat,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kFloat,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Float( (float)0.0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Float( (float)0.0 )
							} )
				} ),

		// Test Case 16
		new DefaultTableTestCase(
			"One row, one column (double)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kDouble },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Double( (double)0.0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 )
							} )
				} ),

		// Test Case 17
		new DefaultTableTestCase(
			"10 rows, 7 columns (all)",
			new mmc.cdl.Integer( 10 ),
			new mmc.cdl.Integer( 7 ),
			new Type[]
				{
					Type.e_kBoolean, Type.e_kCharacter, Type.e_kSymbolCharacter,
					Type.e_kShort, Type.e_kInteger, Type.e_kFloat, Type.e_kDouble
				},
			new Vector[]
				{
					new DefaultVector(
						Type.e_kBoolean,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kBoolean,
							new mmc.cdl.Integer( 2 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Boolean( false ), new mmc.cdl.String( "false" ) ),
									new MapEntry( new mmc.cdl.Boolean( true ), new mmc.cdl.String( "true" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Boolean( false ), new mmc.cdl.Boolean( true ),
								new mmc.cdl.Boolean( false ), new mmc.cdl.Boolean( true ),
								new mmc.cdl.Boolean( false ), new mmc.cdl.Boolean( true ),
								new mmc.cdl.Boolean( false ), new mmc.cdl.Boolean( true ),
								new mmc.cdl.Boolean( false ), new mmc.cdl.Boolean( true )
							} ),

					new DefaultVector(
						Type.e_kCharacter,
						new mmc.cdl.Integer( 1 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kCharacter,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Character( (byte)0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Character( (byte)1 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Character( (byte)2 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Character( (byte)3 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Character( (byte)4 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Character( (byte)0 ), new mmc.cdl.Character( (byte)1 ),
								new mmc.cdl.Character( (byte)2 ), new mmc.cdl.Character( (byte)3 ),
								new mmc.cdl.Character( (byte)4 ), new mmc.cdl.Character( (byte)0 ),
								new mmc.cdl.Character( (byte)1 ), new mmc.cdl.Character( (byte)2 ),
								new mmc.cdl.Character( (byte)3 ), new mmc.cdl.Character( (byte)4 )
							} ),

					new DefaultVector(
						Type.e_kSymbolCharacter,
						new mmc.cdl.Integer( 2 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kSymbolCharacter,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new SymbolCharacter( 'A' ), new mmc.cdl.String( "A" ) ),
									new MapEntry( new SymbolCharacter( 'B' ), new mmc.cdl.String( "B" ) ),
									new MapEntry( new SymbolCharacter( 'C' ), new mmc.cdl.String( "C" ) ),
									new MapEntry( new SymbolCharacter( 'D' ), new mmc.cdl.String( "D" ) ),
									new MapEntry( new SymbolCharacter( 'E' ), new mmc.cdl.String( "E" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new SymbolCharacter( 'A' ), new SymbolCharacter( 'B' ),
								new SymbolCharacter( 'C' ), new SymbolCharacter( 'D' ),
								new SymbolCharacter( 'E' ), new SymbolCharacter( 'A' ),
								new SymbolCharacter( 'B' ), new SymbolCharacter( 'C' ),
								new SymbolCharacter( 'D' ), new SymbolCharacter( 'E' )
							} ),

					new DefaultVector(
						Type.e_kShort,
						new mmc.cdl.Integer( 3 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kShort,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Short( (short)0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Short( (short)1 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Short( (short)2 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Short( (short)3 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Short( (short)4 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Short( (short)0 ), new mmc.cdl.Short( (short)1 ),
								new mmc.cdl.Short( (short)2 ), new mmc.cdl.Short( (short)3 ),
								new mmc.cdl.Short( (short)4 ), new mmc.cdl.Short( (short)0 ),
								new mmc.cdl.Short( (short)1 ), new mmc.cdl.Short( (short)2 ),
								new mmc.cdl.Short( (short)3 ), new mmc.cdl.Short( (short)4 )
							} ),

					new DefaultVector(
						Type.e_kInteger,
						new mmc.cdl.Integer( 4 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kInteger,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Integer( 0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Integer( 2 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Integer( 3 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Integer( 4 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Integer( 0 ), new mmc.cdl.Integer( 1 ),
								new mmc.cdl.Integer( 2 ), new mmc.cdl.Integer( 3 ),
								new mmc.cdl.Integer( 4 ), new mmc.cdl.Integer( 0 ),
								new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 2 ),
								new mmc.cdl.Integer( 3 ), new mmc.cdl.Integer( 4 )
							} ),

					new DefaultVector(
						Type.e_kFloat,
						new mmc.cdl.Integer( 5 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kFloat,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Float( (float)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Float( (float)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Float( (float)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Float( (float)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Float( (float)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Float( (float)0.0 ), new mmc.cdl.Float( (float)1.0 ),
								new mmc.cdl.Float( (float)2.0 ), new mmc.cdl.Float( (float)3.0 ),
								new mmc.cdl.Float( (float)4.0 ), new mmc.cdl.Float( (float)0.0 ),
								new mmc.cdl.Float( (float)1.0 ), new mmc.cdl.Float( (float)2.0 ),
								new mmc.cdl.Float( (float)3.0 ), new mmc.cdl.Float( (float)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} )
				} )
	};

	/**
	 * Two index cases: size 0 with a null entry array, and size 1 with one entry pairing
	 * identifier 0 with a default-constructed string.
	 */
	private static PhenomenonTypeIndexTestCase m_aPhenomenonTypeIndexTestCase[] =
	{
		// Test Case 0
        new PhenomenonTypeIndexTestCase(
			"Default",
			new mmc.cdl.Integer( 0 ),
			null ),
			// Test Case 1
        new PhenomenonTypeIndexTestCase(
			"Additional",
			new mmc.cdl.Integer( 1 ),
			new PhenomenonTypeIndex.Entry[] { new PhenomenonTypeIndex.Entry( new mmc.cdl.Integer( 0 ), new mmc.cdl.String() ) } )
	};

	/**
	 * Six nominal collection cases. Case 0 has default identifiers and strings, no entry array and
	 * the explicit type code 3000. Cases 1 to 4 are identical except for the type code, which is
	 * 3000, 3003, 3001 and 3002, so each of the four codes is sent once. Case 5 returns to 3000
	 * with two entries, 1 to 1 and 2 to 2. Every key and value is an Integer.
	 */
	private static NominalSampleCategoryObservationCollectionTestCase m_aNominalSampleCategoryObservationCollectionTestCase[] =
	{
		// Test Case 0
		new NominalSampleCategoryObservationCollectionTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.Integer(),
			null ),

		// Test Case 1
          new NominalSampleCategoryObservationCollectionTestCase(
			"Simple Predicted",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 2
          new NominalSampleCategoryObservationCollectionTestCase(
			"Simple Observed",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3003 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 3
          new NominalSampleCategoryObservationCollectionTestCase(
			"Simple Edited",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3001 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 4
          new NominalSampleCategoryObservationCollectionTestCase(
			"Simple Created",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3002 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 5
          new NominalSampleCategoryObservationCollectionTestCase(
			"Binary Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 2 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ),
                                                         new MapEntry( new mmc.cdl.Integer( 2 ), new mmc.cdl.Integer( 2 ) ) } )
	};

	/**
	 * The ordinal cases repeat the nominal ones value for value. So when the two loops of
	 * test_addSampleCategoryObservationCollection give different results, the cause lies with the
	 * collection class and not the data.
	 */
	private static OrdinalSampleCategoryObservationCollectionTestCase m_aOrdinalSampleCategoryObservationCollectionTestCase[] =
	{
		// Test Case 0
		new OrdinalSampleCategoryObservationCollectionTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.Integer(),
			null ),

		// Test Case 1
          new OrdinalSampleCategoryObservationCollectionTestCase(
			"Simple Predicted",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 2
          new OrdinalSampleCategoryObservationCollectionTestCase(
			"Simple Observed",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3003 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 3
          new OrdinalSampleCategoryObservationCollectionTestCase(
			"Simple Edited",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3001 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 4
          new OrdinalSampleCategoryObservationCollectionTestCase(
			"Simple Created",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3002 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 5
          new OrdinalSampleCategoryObservationCollectionTestCase(
			"Binary Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			new mmc.cdl.Integer( 2 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ),
                                                         new MapEntry( new mmc.cdl.Integer( 2 ), new mmc.cdl.Integer( 2 ) ) } )
	};

	/**
	 * Five numerical collection cases, all with type code 3000. In order: defaults with e_kInteger
	 * and no entries; one entry 1 to 1 with e_kInteger; one entry 1 to 1.1 with e_kDouble; two
	 * Integer entries with e_kInteger; and two entries, 1 to 1.1 and 2 to 2.2, with e_kDouble.
	 * Every key is an Integer; only the value type follows the data type.
	 */
	private static NumericalSampleCategoryObservationCollectionTestCase m_aNumericalSampleCategoryObservationCollectionTestCase[] =
	{
		// Test Case 0
		new NumericalSampleCategoryObservationCollectionTestCase(
			"Default",
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer(),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			new mmc.cdl.String(),
			Type.e_kInteger,
			new mmc.cdl.Integer(),
			null ),

		// Test Case 1
          new NumericalSampleCategoryObservationCollectionTestCase(
			"Simple Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			Type.e_kInteger,
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ) } ),

		// Test Case 2
          new NumericalSampleCategoryObservationCollectionTestCase(
			"Simple Double",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			Type.e_kDouble,
			new mmc.cdl.Integer( 1 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Double( 1.1 ) ) } ),

		// Test Case 3
          new NumericalSampleCategoryObservationCollectionTestCase(
			"Binary Integer",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			Type.e_kInteger,
			new mmc.cdl.Integer( 2 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Integer( 1 ) ),
                                                         new MapEntry( new mmc.cdl.Integer( 2 ), new mmc.cdl.Integer( 2 ) ) } ),

		// Test Case 4
          new NumericalSampleCategoryObservationCollectionTestCase(
			"Binary Double",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 3000 ),
			new mmc.cdl.String( "Name" ),
			new mmc.cdl.String( "Description" ),
			new mmc.cdl.String( "Created" ),
			new mmc.cdl.String( "Modified" ),
			new mmc.cdl.String( "User" ),
			Type.e_kDouble,
			new mmc.cdl.Integer( 2 ),
			new MapEntry[] { new MapEntry( new mmc.cdl.Integer( 1 ), new mmc.cdl.Double( 1.1 ) ),
                                                         new MapEntry( new mmc.cdl.Integer( 2 ), new mmc.cdl.Double( 2.2 ) ) } )
	};

	/**
	 * Five confidence-value tables: the two zero-column cases with null arrays, zero rows with one
	 * empty double column, one row holding 0.0, and ten rows by seven double columns. In the last
	 * case all seven columns are built from identical arguments, including 6 as the second vector
	 * argument. Each holds the sequence 0.0 to 4.0 twice, and every value is a key of a five-entry
	 * mapping.
	 */
	private static ConfidenceValueTableTestCase m_aConfidenceValueTableTestCase[] =
	{
		// Test Case 0
		new ConfidenceValueTableTestCase(
			"Empty (zero rows, zero columns)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 0 ),
			null,
			null ),

		// Test Case 1
		new ConfidenceValueTableTestCase(
			"Empty (one row, zero columns)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 0 ),
			null,
			null ),

		// Test Case 2
		new ConfidenceValueTableTestCase(
			"Zero rows, one column (double)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kDouble },
			new Vector[]
				{
					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 3
		new ConfidenceValueTableTestCase(
			"One row, one column (double)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kDouble },
            new Vector[]
				{
					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Double( (double)0.0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 )
							} )
				} ),

		// Test Case 4
		new ConfidenceValueTableTestCase(
			"10 rows, 7 columns (all)",
			new mmc.cdl.Integer( 10 ),
			new mmc.cdl.Integer( 7 ),
			new Type[]
				{
					Type.e_kDouble, Type.e_kDouble, Type.e_kDouble,
					Type.e_kDouble, Type.e_kDouble, Type.e_kDouble, Type.e_kDouble
				},
			new Vector[]
				{
					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 6 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} )
				} )
	};

	/**
	 * Six incomplete-table cases, all with double columns. Cases 0 and 1 have no columns, case 2
	 * holds a default DefaultIncompleteVector, case 3 has zero rows and case 4 one row holding
	 * 0.0. Case 5 is built with 10 rows and 5 columns of 0.0 to 4.0 repeated twice, with
	 * kfHoleValue in some slots. Column 0 has no holes, column 1 one at position 1, column 2
	 * positions 3 and 7, column 3 positions 0, 4, 6 and 8, and column 4 positions 0 and 9, nine in
	 * all.
	 */
	private static DefaultIncompleteTableTestCase m_aDefaultIncompleteTableTestCase[] =
	{
		// Test Case 0
		new DefaultIncompleteTableTestCase(
			"Empty (zero rows, zero columns)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 0 ),
			null,
			null ),

		// Test Case 1
		new DefaultIncompleteTableTestCase(
			"Empty (one row, zero columns)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 0 ),
			null,
			null ),

		// Test Case 2
		new DefaultIncompleteTableTestCase(
			"Empty (zero rows, one column)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kDouble },
			new IncompleteVector[]
				{
					new DefaultIncompleteVector()
				} ),

		// Test Case 3
		new DefaultIncompleteTableTestCase(
			"Zero rows, one column (double)",
			new mmc.cdl.Integer( 0 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
				{ Type.e_kDouble },
			new IncompleteVector[]
				{
					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( false ),
						null,
						new mmc.cdl.Integer( 0 ),
						null )
				} ),

		// Test Case 4
		new DefaultIncompleteTableTestCase(
			"One row, one column (double)",
			new mmc.cdl.Integer( 1 ),
			new mmc.cdl.Integer( 1 ),
			new Type[]
                { Type.e_kDouble },
            new IncompleteVector[]
				{
					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 1 ),
							new Map.Entry[]
								{
									new MapEntry(
										new mmc.cdl.Double( (double)0.0 ),	// key
										new mmc.cdl.String( "zero" ) )	// value
								} ),
						new mmc.cdl.Integer( 1 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 )
							} )
				} ),

		// Test Case 5
		new DefaultIncompleteTableTestCase(
			"5 rows, 5 columns (double)",
			new mmc.cdl.Integer( 10 ),
			new mmc.cdl.Integer( 5 ),
			new Type[]
				{
					Type.e_kDouble, Type.e_kDouble, Type.e_kDouble,
					Type.e_kDouble, Type.e_kDouble
				},
			new IncompleteVector[]
				{
					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( kfHoleValue ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( kfHoleValue ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( kfHoleValue ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( kfHoleValue ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( kfHoleValue ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( kfHoleValue ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( kfHoleValue ), new mmc.cdl.Double( (double)4.0 )
							} ),

					new DefaultIncompleteVector(
						Type.e_kDouble,
						new mmc.cdl.Integer( 0 ),
						new mmc.cdl.Boolean( true ),
						new ValueMapping(
							Type.e_kDouble,
							new mmc.cdl.Integer( 5 ),
							new Map.Entry[]
								{
									new MapEntry( new mmc.cdl.Double( (double)0.0 ), new mmc.cdl.String( "zero" ) ),
									new MapEntry( new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.String( "one" ) ),
									new MapEntry( new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.String( "two" ) ),
									new MapEntry( new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.String( "three" ) ),
									new MapEntry( new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.String( "four" ) )
								} ),
						new mmc.cdl.Integer( 10 ),
						new Primitive[]
							{
								new mmc.cdl.Double( kfHoleValue ), new mmc.cdl.Double( (double)1.0 ),
								new mmc.cdl.Double( (double)2.0 ), new mmc.cdl.Double( (double)3.0 ),
								new mmc.cdl.Double( (double)4.0 ), new mmc.cdl.Double( (double)0.0 ),
								new mmc.cdl.Double( (double)1.0 ), new mmc.cdl.Double( (double)2.0 ),
								new mmc.cdl.Double( (double)3.0 ), new mmc.cdl.Double( kfHoleValue )
							} )
				} )
	};
}
