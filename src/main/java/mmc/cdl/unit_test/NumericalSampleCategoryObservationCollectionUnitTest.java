/*
 * Exercises NumericalSampleCategoryObservationCollection against two static tables of constructor
 * arguments: rows that must build without error and rows that must be rejected with
 * IllegalArgumentException. Each test method names itself with setTestName, then walks its table
 * and calls setTestCase with the row index before building an instance through newInstance or
 * newIllegalInstance. It reports through the inherited check helpers. The constructor and main run
 * the same six tests in the same order. Serialization writes an instance to an in-memory byte
 * stream through a Communicator, reads it back through the Communicator-taking constructor and
 * compares the two.
 */
package mmc.cdl.unit_test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.NumericalSampleCategoryObservationCollection;
import mmc.cdl.Type;
import mmc.util.MapEntry;
import mmc.util.UnitTest;

/**
 *  The test class for NumericalSampleCategoryObservationCollection.
 */
public final class NumericalSampleCategoryObservationCollectionUnitTest extends UnitTest
{

	/**
	 * A structure used to hold a test case.
	 */
	public static final class TestCase
	{

		/**
		 * A text message representing the test case.
		 */
		public String m_sMessage;

		/**
		 * The observation identifier.
		 */
		public mmc.cdl.Integer m_nObservationIdentifier;

		/**
		 * The phenomenon type identifier.
		 */
		public mmc.cdl.Integer m_nPhenomenonTypeIdentifier;

		/**
		 * The data family identifier.
		 */
		public mmc.cdl.Integer m_nDataFamilyIdentifier;

		/**
		 * The observation type.
		 */
		public mmc.cdl.Integer m_nObservationType;

		/**
		 * The observation name.
		 */
		public mmc.cdl.String m_sObservationName;

		/**
		 * The observation description.
		 */
		public mmc.cdl.String m_sObservationDescription;

		/**
		 * The creation date.
		 */
		public mmc.cdl.String m_sCreationDate;

		/**
		 * The modification date.
		 */
		public mmc.cdl.String m_sModificationDate;

		/**
		 * The user name.
		 */
		public mmc.cdl.String m_sUserName;

		/**
		 * The type of the data.
		 */
		public Type m_eDataType;

		/**
		 * The number of entries.
		 */
		public mmc.cdl.Integer m_nNumberOfEntries;

		/**
		 * An array of entries.
		 */
		public MapEntry[] m_aEntry;

		/**
		 * Constructor given all parameters.
		 */
		public TestCase( 
			String _sMessage, 
			mmc.cdl.Integer _nObservationIdentifier, 
			mmc.cdl.Integer _nPhenomenonTypeIdentifier, 
			mmc.cdl.Integer _nDataFamilyIdentifier, 
			mmc.cdl.Integer _nObservationType, 
			mmc.cdl.String _sObservationName,
			mmc.cdl.String _sObservationDescription, 
			mmc.cdl.String _sCreationDate, 
			mmc.cdl.String _sModificationDate, 
			mmc.cdl.String _sUserName, 
			Type _eDataType, 
			mmc.cdl.Integer _nNumberOfEntries, 
			MapEntry[] _aEntry )
		{

		// Plain reference assignment with no validation, so nulls and inconsistent values reach
		// the tested constructor unchanged; the illegal rows depend on this.
		m_sMessage							= _sMessage;
		m_nObservationIdentifier			= _nObservationIdentifier;
		m_nPhenomenonTypeIdentifier			= _nPhenomenonTypeIdentifier; 
		m_nDataFamilyIdentifier				= _nDataFamilyIdentifier; 
		m_nObservationType					= _nObservationType;
		m_sObservationName					= _sObservationName;
		m_sObservationDescription			= _sObservationDescription; 
		m_sCreationDate						= _sCreationDate; 
		m_sModificationDate					= _sModificationDate; 
		m_sUserName							= _sUserName; 
		// May be null or a non-numeric Type such as e_kFloat in illegal rows, so the tested
		// class's own type check is what gets exercised.
		m_eDataType							= _eDataType; 
		// The count is stored independently of the entry array; mismatched rows such as count 2
		// with a single entry rely on the two disagreeing.
		m_nNumberOfEntries					= _nNumberOfEntries; 
		// May be null; in the legal rows it is null only for the default row, whose count is also
		// left at its default.
		m_aEntry							= _aEntry;

		}

		}

	/**
	 *  An array of legal test cases.
	 */
	private static TestCase[] m_aTestCase = {

		new TestCase( "Default", 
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

		new TestCase( "Simple Integer", 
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
			new MapEntry[] { 
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)) } ), 

		new TestCase( "Simple Double", 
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
			new MapEntry[] { 
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Double(1.1)) } ), 

		new TestCase( "Binary Integer",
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
			new MapEntry[] { 
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)), 
				new MapEntry(new mmc.cdl.Integer(2), new mmc.cdl.Integer(2)) } ), 

		new TestCase( "Binary Double", 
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
			new MapEntry[] { 
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Double(1.1)), 
				new MapEntry(new mmc.cdl.Integer(2), new mmc.cdl.Double(2.2)) } )
	};

	/**
	 * An array of illegal test cases.
	 */
	private static TestCase[] m_aIllegalTestCase = {

		new TestCase( "Illegal type", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			null, 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal type value", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( -1 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal name", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			null, 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal description", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			null, 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal creation date", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			null, 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal modification date", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			null, 
			new mmc.cdl.String(), 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal user name", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			null, 
			Type.e_kInteger, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal data type - null", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			null, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal data type - not int or double", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kFloat, 
			new mmc.cdl.Integer(), 
			null ), 

		new TestCase( "Illegal number of instances", 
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
			null, 
			null ), 

		new TestCase( "Illegal number of instances", 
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
			new mmc.cdl.Integer( -1 ), 
			null ), 

		new TestCase( "Mismatched number of instances", 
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
			new mmc.cdl.Integer( 1 ), 
			null ), 

		new TestCase( "Mismatched number of instances", 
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
			new mmc.cdl.Integer( 0 ), 
			new MapEntry[] { 
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)) } ), 

		new TestCase( "Mismatched number of instances", 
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
			new mmc.cdl.Integer( 2 ), 
			new MapEntry[] {
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)) } ), 

		new TestCase( "Mismatched type of instances", 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer(), 
			new mmc.cdl.Integer( 3000 ), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			new mmc.cdl.String(), 
			Type.e_kDouble, 
			new mmc.cdl.Integer( 1 ), 
			new MapEntry[] { 
				new MapEntry(new mmc.cdl.Integer(1), new mmc.cdl.Integer(1)) } )
	};

	/**
	 * Prints the name of the test and runs all tests.
	 */
	public NumericalSampleCategoryObservationCollectionUnitTest()
		{

		// Printed once, before any check runs, so the results that follow can be attributed to
		// this class; main does not print it.
		System.out.println( "NumericalSampleCategoryObservationCollectionUnitTest" );

		// Each test sets its own test name and builds fresh instances from the static tables, so
		// no test consumes state left by another.
		testIllegal();
		testConstruction();
		testEquals();
		testClone();
		testType();

		// Serialization runs last and, unlike the others, performs several checks per row.
		testSerialization();

		}

	/**
	 * Runs a main method to test the class.
	 */
	public static void main( String args[] )
		{

		// Runs the same sequence as the constructor without creating a test object, since every
		// test method is static.
		testIllegal();
		testConstruction();
		testEquals();
		testClone();
		testType();

		testSerialization();

		}

	/**
	 *  Creates an instance given an index into the illegal test case array.
	 */
	private static NumericalSampleCategoryObservationCollection newIllegalInstance( int _nIndex )
		{

		// Passes the row's fields straight through, nulls included, so only the constructor
		// decides whether the row is rejected; an index outside the illegal table throws
		// ArrayIndexOutOfBoundsException instead.
		return new NumericalSampleCategoryObservationCollection(
			m_aIllegalTestCase[_nIndex].m_nObservationIdentifier, 
			m_aIllegalTestCase[_nIndex].m_nPhenomenonTypeIdentifier, 
			m_aIllegalTestCase[_nIndex].m_nDataFamilyIdentifier, 
			m_aIllegalTestCase[_nIndex].m_nObservationType, 
			m_aIllegalTestCase[_nIndex].m_sObservationName, 
			m_aIllegalTestCase[_nIndex].m_sObservationDescription, 
			m_aIllegalTestCase[_nIndex].m_sCreationDate, 
			m_aIllegalTestCase[_nIndex].m_sModificationDate, 
			m_aIllegalTestCase[_nIndex].m_sUserName, 
			m_aIllegalTestCase[_nIndex].m_eDataType, 
			m_aIllegalTestCase[_nIndex].m_nNumberOfEntries, 
			m_aIllegalTestCase[_nIndex].m_aEntry );

		}

	/**
	 *  Creates an instance given an index into the test case array.
	 */
	private static NumericalSampleCategoryObservationCollection newInstance( int _nIndex )
		{

		// Each call builds a new instance from the same argument objects, so two calls with one
		// index share their identifiers, strings and entry array.
		return new NumericalSampleCategoryObservationCollection(
			m_aTestCase[_nIndex].m_nObservationIdentifier, 
			m_aTestCase[_nIndex].m_nPhenomenonTypeIdentifier, 
			m_aTestCase[_nIndex].m_nDataFamilyIdentifier, 
			m_aTestCase[_nIndex].m_nObservationType, 
			m_aTestCase[_nIndex].m_sObservationName, 
			m_aTestCase[_nIndex].m_sObservationDescription, 
			m_aTestCase[_nIndex].m_sCreationDate, 
			m_aTestCase[_nIndex].m_sModificationDate, 
			m_aTestCase[_nIndex].m_sUserName, 
			m_aTestCase[_nIndex].m_eDataType, 
			m_aTestCase[_nIndex].m_nNumberOfEntries, 
			m_aTestCase[_nIndex].m_aEntry );

		}

	/**
	 *  Tests cloning of the object.
	 */
	private static void testClone()
		{

		// Labels the checks reported during the loop below.
		setTestName( "testClone" );

		for ( int index = 0; index < m_aTestCase.length; index++ )
			{

			// Records the row index so a failing check can be traced back to its position in
			// m_aTestCase.
			setTestCase( index );
	
			try
				{

				NumericalSampleCategoryObservationCollection object = newInstance( index );

				// clone is called through Object's signature, so the result is cast before
				// checkEqual compares it with the source instance.
				checkEqual( "Clone equal", object, (NumericalSampleCategoryObservationCollection) object.clone() );

				}
			catch (Exception _exception)
				{

				// Any exception, whether from construction, clone or the cast, is recorded as a
				// failure for this row, and the loop moves on to the next row.
				failCheck( "Unknown exception" );

				}

			}

		}

	/**
	 *  Tests construction using a number of different test cases.
	 */
	private static void testConstruction()
		{

		setTestName( "testConstruction" );

		for ( int index = 0; index < m_aTestCase.length; index++ )
			{

			setTestCase( index );

			// Stays false unless the constructor returns, so a thrown exception is reported as a
			// failed row.
			boolean bOK = false;

			try
				{

				NumericalSampleCategoryObservationCollection object = newInstance( index );
				// Reached only after construction returns normally; the instance itself is never
				// used.
				bOK = true;

				}
			catch (Exception _exception)
				{


				}
			finally
				{

				// The finally block reports every row, pass or fail, under the row's message, for
				// example "Simple Double".
				check( m_aTestCase[index].m_sMessage, bOK );

				}

			}

		}

	/**
	 *  Tests equality.
	 */
	private static void testEquals()
		{

		setTestName( "testEquals" );

		for ( int index = 0; index < m_aTestCase.length; index++ )
			{

			setTestCase( index );
	
			try
				{

				NumericalSampleCategoryObservationCollection object = newInstance( index );

				// Reflexive check: an instance must equal itself.
				checkEqual( "Self equal", object, object );
				// Both instances are built from the same argument objects, so this checks equality
				// of contents between two separate collection objects rather than identity.
				checkEqual( "Similar equal", object, newInstance( index ) );
				// Expects comparison with null to report inequality rather than equality.
				checkNotEqual( "Null not equal", object, null );
				// An instance of another class must never compare equal.
				checkNotEqual( "java.lang.Object not equal", object, new Object() );

				}
			catch (Exception _exception)
				{

				// Any exception raised while building or comparing is reported for this row
				// without stopping the loop.
				failCheck( "Unknown exception" );

				}

			}

		}

	/**
	 *  Tests exceptions.
	 */
	private static void testIllegal()
		{

		setTestName( "testIllegal" );

		// The index recorded below refers to m_aIllegalTestCase here, not to the legal table.
		for ( int index = 0; index < m_aIllegalTestCase.length; index++ )
			{

			setTestCase( index );

			// The row passes only if the handler below sets this.
			boolean bOK = false;

			try
				{

				// The instance is never used; only whether and how construction fails matters.
				NumericalSampleCategoryObservationCollection object = newIllegalInstance( index );

				}
			catch (java.lang.IllegalArgumentException _exception)
				{

				// Only IllegalArgumentException counts; a successful construction or any other
				// exception, such as a NullPointerException, leaves bOK false. For example, the
				// row with count 2 and one entry passes only if the constructor throws
				// IllegalArgumentException.
				bOK = true;

				}
			catch (Exception _exception)
				{


				}
			finally
				{

				// Several rows share the message "Mismatched number of instances", so the index
				// recorded by setTestCase is what tells them apart.
				check( m_aIllegalTestCase[index].m_sMessage, bOK );

				}

			}

		}

	/**
	 *  Tests serialization.
	 */
	private static void testSerialization()
		{

		setTestName( "testSerialization" );

		for ( int index = 0; index < m_aTestCase.length; index++ )
			{

			setTestCase( index );
	
			try
				{

				NumericalSampleCategoryObservationCollection object = newInstance( index );

				// First requires serialize to reject a null communicator.
				boolean bOK = false;

				try
					{

					// Exceptions other than IllegalArgumentException are not caught here; the
					// finally still records the failure, and the exception then reaches the outer
					// handler, which skips the rest of this row.
					object.serialize( null );

					}
				catch (IllegalArgumentException _exception)
					{

					bOK = true;

					}
				finally
					{

					// Records a failure if serialize returns normally.
					check( "Null communicator throws", bOK );

					}

				// Reset so the deserialize check below is judged on its own outcome.
				bOK = false;

				try
					{

					// Calls deserialize with null on an already built instance; this must also
					// throw IllegalArgumentException.
					object.deserialize( null );

					}
				catch (IllegalArgumentException _exception)
					{

					bOK = true;

					}
				finally
					{

					// Reuses the same label as the serialize check, so the order of reports
					// distinguishes the two.
					check( "Null communicator throws", bOK );

					}

				// In-memory sink that captures whatever serialize writes for this row.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Writing Communicator: its transporter is given no input stream and bos as its
				// output.
				Communicator comToTest =new Communicator( null, null, null, new StreamTransporter( null, bos ) );

				try
					{

					// A failure here is recorded but does not stop the row, so the read-back step
					// still runs on whatever bytes were written.
					object.serialize( comToTest );

					}
				catch (Exception _exception)
					{

					failCheck( "Serialization failure" );

					}

				// Snapshot of the bytes written so far; it is empty if serialize wrote nothing.
				byte byteArray[] = bos.toByteArray();

				ByteArrayInputStream bis = new ByteArrayInputStream( byteArray ); 
				// Reading Communicator: its transporter has the captured bytes as input and no
				// output.
				Communicator comFromTest = new Communicator( null, null, null, new StreamTransporter( bis, null ) );
	
				try
					{

					NumericalSampleCategoryObservationCollection objectIn;
					// Rebuilds an instance through the Communicator constructor, which must read
					// the fields in the same order serialize wrote them.
					objectIn = new NumericalSampleCategoryObservationCollection( comFromTest );

					// The round trip must preserve every field compared by equals; for "Binary
					// Double" both entries, 1.1 and 2.2, must come back intact.
					checkEqual( "Deserialized Equal", object, objectIn );

					}
				catch (Exception _exception)
					{

					// Prints the stack trace before reporting, so the cause of a read failure is
					// visible in the output.
					_exception.printStackTrace();

					// Reported as a deserialization failure, separate from the serialization
					// failure above.
					failCheck( "Deserialization failure" );

					}

				}
			catch (Exception _exception)
				{

				// Catches exceptions from construction or from the null-communicator checks, which
				// are not caught more locally, and abandons the rest of this row.
				failCheck( "Unknown exception" );

				}

			}

		}

	/**
	 *  Tests obtaining the type.
	 */
	private static void testType()
		{

		// Labels the type checks reported during the loop below.
		setTestName( "testType" );

		for ( int index = 0; index < m_aTestCase.length; index++ )
			{

			// Records the row index for any failing type check.
			setTestCase( index );
	
			try
				{

				NumericalSampleCategoryObservationCollection object = newInstance( index );

				// The type must be the same collection type for every legal row, whether its
				// entries are integer or double.
				checkEqual( "Get type", object.getType(), Type.e_kNumericalSampleCategoryObservationCollection );

				}
			catch (Exception _exception)
				{

				// Any exception while building the instance or reading its type is recorded as a
				// failure, and the loop continues with the next row.
				failCheck( "Unknown exception" );

				}

			}

		}

	}
