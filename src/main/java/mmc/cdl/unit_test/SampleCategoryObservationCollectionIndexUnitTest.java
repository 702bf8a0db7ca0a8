/*
 * Checks SampleCategoryObservationCollectionIndex for rejected arguments, construction, equality,
 * cloning, type reporting and a serialization round trip. Each test walks a static table of
 * TestCase constructor arguments by array position, so a case's number is its place in the table.
 * The UnitTest helpers setTestName and setTestCase label each result, and check, checkEqual,
 * checkNotEqual and failCheck record it. The constructor and main run the same six tests in the
 * same order; only the constructor prints a header first.
 */
package mmc.cdl.unit_test;

import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.Type;
import mmc.util.UnitTest;

public final class SampleCategoryObservationCollectionIndexUnitTest extends
		UnitTest
{
	/**
	 *	Constructs the UnitTest.
	 */
	public SampleCategoryObservationCollectionIndexUnitTest()
	{
		System.out.println("");
		System.out.println("SampleCategoryObservationCollectionIndexUnitTest");

		testIllegal();
		testConstruction();
		testEquals();
		testClone();
		testType();
		testSerialization();
	}
	
	
	/**
	 * These are the valid cases: size 0 with a null entry array, and size 1 with one entry.
	 * testConstruction expects both to build without an exception, so a null entry array must be
	 * accepted when the size is 0.
	 */
	private static TestCase []
		m_aTestCase = new TestCase []
		{
			new TestCase
			(
				"Default",
				new mmc.cdl.Integer(0),
				null
			),
			new TestCase
			(
				"Additional",
				new mmc.cdl.Integer(1),
				new SampleCategoryObservationCollectionIndex.Entry [] {
					new SampleCategoryObservationCollectionIndex.Entry(
						new mmc.cdl.Integer(0),
						new mmc.cdl.String() )}
			)
		};
	
	
	/**
	 * Each case here must make the constructor throw IllegalArgumentException: a null size, a null
	 * entry array with size 1, and a size that differs from the entry count in either direction
	 * (size 1 with two entries, size 2 with one).
	 */
	private static TestCase []
		m_aIllegalTestCase = new TestCase []
		{
			new TestCase
			(
				"Illegal size (null)",
				null,
				new SampleCategoryObservationCollectionIndex.Entry [0]
			),
			new TestCase
			(
				"Illegal sequence of entries (null)",
				new mmc.cdl.Integer(1),
				null
			),
			new TestCase
			(
				"Mismatched sequence of entries",
				new mmc.cdl.Integer(1),
				new SampleCategoryObservationCollectionIndex.Entry [] {
					new SampleCategoryObservationCollectionIndex.Entry(
							new mmc.cdl.Integer(0),
							new mmc.cdl.String() ),
					new SampleCategoryObservationCollectionIndex.Entry(
							new mmc.cdl.Integer(0),
							new mmc.cdl.String() )
				}
			),
			new TestCase
			(
				"Mismatched sequence of entries",
				new mmc.cdl.Integer(2),
				new SampleCategoryObservationCollectionIndex.Entry [] {
					new SampleCategoryObservationCollectionIndex.Entry(
							new mmc.cdl.Integer(0),
							new mmc.cdl.String() )
				}
			)
		};

	
	private static SampleCategoryObservationCollectionIndex
		newIllegalInstance ( final int nCase )
	{
		return ( new SampleCategoryObservationCollectionIndex (
			m_aIllegalTestCase[ nCase ].m_nSize,
			m_aIllegalTestCase[ nCase ].m_aEntry ) );
	}
	
	
	private static SampleCategoryObservationCollectionIndex
		newInstance ( final int nCase )
	{
		return ( new SampleCategoryObservationCollectionIndex (
			m_aTestCase[ nCase ].m_nSize,
				m_aTestCase[ nCase ].m_aEntry ) );
	}
	
	
	private static void testClone ()
	{
		setTestName("testClone");
		for (int j = 0; j < m_aTestCase.length; j++)
		{
			setTestCase(j);
			
			try
			{
				// Construct //
				
				final SampleCategoryObservationCollectionIndex
					index = newInstance(j);
				
				// The clone is cast back to the index type and compared with equals-based
				// checkEqual, so clone must give a distinct but equal instance.
				checkEqual("Clone equal", index,
					(SampleCategoryObservationCollectionIndex)
					index.clone());
			}
			catch (final java.lang.Exception e)
			{
				failCheck("Unknown exception");
			}
		}
	}
	
	
	private static void testConstruction ()
	{
		setTestName("testConstruction");
		for (int j = 0; j < m_aTestCase.length; j++)
		{
			setTestCase(j);
			
			// The flag becomes true only when construction returns normally, so check passes on
			// success. Any exception skips the assignment and fails the case with that case's
			// message.
			boolean	bCaughtException = false;
			
			try
			{
				// Construct //
		
				newInstance(j);
				
				// If here, then nothing was caught.
				bCaughtException = true;
			}
			catch (final java.lang.Exception e)
			{
			}
			finally
			{
				check(m_aTestCase[j].m_sMessage, bCaughtException);
			}
		}
	}
	
	
	private static void testEquals ()
	{
		// Test equal, not equal
		setTestName("testEquals");
		for (int j = 0; j < m_aTestCase.length; j++)
		{
			setTestCase(j);
			
			try
			{
				// Construct //
		
				final SampleCategoryObservationCollectionIndex
					index = newInstance(j);
				
				// Two separately built instances from the same arguments must compare equal, which
				// needs equals to compare contents rather than identity.
				checkEqual("Self equal", index, index);
				
				checkEqual("Similar equal", index,
					newInstance(j));
				
				checkNotEqual("Null not equal", index, null);
				
				checkNotEqual("java.lang.Object not equal", index,
						new java.lang.Object());
			}
			catch (final java.lang.Exception e)
			{
				failCheck("Unknown exception");
			}
		}
	}
	
	
	private static void testIllegal ()
	{
		setTestName("testIllegal");
		for (int j = 0; j < m_aIllegalTestCase.length; j++)
		{
			setTestCase(j);
			
			// Only IllegalArgumentException sets the flag. Any other exception is swallowed by the
			// second catch and leaves the flag false, so the case fails rather than ending the
			// test.
			boolean	bCaughtException = false;
			
			try
			{
				// Construct //
		
				newIllegalInstance(j);
			}
			catch (final java.lang.IllegalArgumentException e)
			{
				bCaughtException = true;
			}
			catch (final java.lang.Exception e) {}
			finally
			{
				check(m_aIllegalTestCase[j].m_sMessage, bCaughtException);
			}
		}
	}
	
	
	private static void testSerialization ()
	{
		setTestName("testSerialization");
		for(int j=0; j<m_aTestCase.length; j++)
		{
			setTestCase(j);
			
			try
			{
				// Construct //
		
				final SampleCategoryObservationCollectionIndex
					index = newInstance(j);
		
				// Both serialize and deserialize must reject a null communicator with
				// IllegalArgumentException. Any other exception type skips the remaining steps and
				// is reported as an unknown exception by the outer catch.
				boolean bCaughtException = false;
				try
				{
					index.serialize(null);
				}
				catch(java.lang.IllegalArgumentException iae)
				{
					bCaughtException = true;
				}
				finally
				{
					check("Null communicator throws", bCaughtException);
				}

				bCaughtException = false;
				try
				{
					index.deserialize(null);
				}
				catch(java.lang.IllegalArgumentException iae)
				{
					bCaughtException = true;
				}
				finally
				{
					check("Null communicator throws", bCaughtException);
				}
	
				// For the round trip, the first Communicator's transporter has only an output
				// stream, so serialize writes into a byte buffer. Those bytes then feed a second
				// transporter that has only an input stream, and the deserializing constructor
				// must rebuild an index equal to the original.
				java.io.ByteArrayOutputStream output =
					new java.io.ByteArrayOutputStream();
		
				mmc.broker.Communicator serializeCommunicator =
					new mmc.broker.Communicator(null, null, null,
						new mmc.broker.default_impl.StreamTransporter(
							null, output));
		
				try
				{
					index.serialize(serializeCommunicator);
				}
				catch(java.lang.Exception ex)
				{
					// failCheck does not stop the test, so deserialization still runs on whatever
					// bytes were written before the failure.
					failCheck("Serialization failure");
				}
		
				byte[] bytes = output.toByteArray();
		
				java.io.ByteArrayInputStream input =
					new java.io.ByteArrayInputStream(bytes);
		
				mmc.broker.Communicator deserializeCommunicator =
					new mmc.broker.Communicator(null, null, null,
						new mmc.broker.default_impl.StreamTransporter(input,
							null));
		
				try
				{
					checkEqual("Deserialized Equal",
						index, new SampleCategoryObservationCollectionIndex(
							deserializeCommunicator));
				}
				catch(java.lang.Exception ex)
				{
					failCheck("Deserialization failure");
				}
			}
			catch(java.lang.Exception ex)
			{
				failCheck("Unknown exception");
			}
		}
	}
	
	
	private static void testType ()
	{
		setTestName("testType");
		for (int j = 0; j < m_aTestCase.length; j++)
		{
			setTestCase(j);
			
			try
			{
				// Every valid case must report the same type constant, whatever its size or
				// entries.
				checkEqual("Get type", newInstance(j).getType(),
					Type.e_kSampleCategoryObservationCollectionIndex);
			}
			catch (final java.lang.Exception e)
			{
				failCheck("Unknown exception");
			}
		}
	}
	
	
	public static void main ( String[] args )
	{
		testIllegal();
		testConstruction();
		testEquals();
		testClone();
		testType();
		testSerialization();
	}
	

	/**
		A named set of constructor arguments for one test case.
	 */
	public static final class TestCase
	{
		/**
		 * The fields are public and are read directly by newInstance and newIllegalInstance.
		 * m_sMessage is used only as the check label in testConstruction and testIllegal.
		 */
		public TestCase ( String sMessage, mmc.cdl.Integer nSize,
			SampleCategoryObservationCollectionIndex.Entry
				[] aEntry )
		{
			m_sMessage = sMessage;
			m_nSize = nSize;
			m_aEntry = aEntry;
		}
	
		public	String			m_sMessage;
		public	mmc.cdl.Integer	m_nSize;
		public	SampleCategoryObservationCollectionIndex.Entry
													[]	m_aEntry;
	}
}
