/*
 * Turns each client operation into one request/response exchange over a single TCP socket, using a
 * Communicator built on the socket's streams. Every exchange runs in the same order: beginRemote
 * writes and flushes the method code, the arguments are serialized, checkForErrorDuringProcessing
 * reads a status integer that must be zero, the result is read, and endRemote reads back a code
 * that must match the one sent. Each exchange locks the instance because all calls share one
 * stream pair, and interleaved exchanges would leave the next reader out of step. evaluateFunction
 * can also answer server callbacks through the Callback given at construction, and it resets the
 * server session when it fails.
 */
package mmc.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.AnnotatedData;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.Function;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.Index;
import mmc.cdl.PhenomenonType;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.Query;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.TableAnnotation;
import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.cdl.VersionNumber;
import mmc.cdl.helper.AbstractDataTypeFactory;
import mmc.ui.CentralController;
import mmc.ui.UserVisibleStrings;

/**
 * Client that forwards each call over a socket; every remote method
 * is identified by a numeric code sent before its arguments.
 */
public class SocketClient extends Client {

    /**
     * Handler for callback requests that the server sends while evaluateFunction waits for its
     * result. executeCallback passes it the requested method number and sends its int result back
     * to the server.
     */
    private final Client.Callback m_krCallback;

    /**
     * Open connection to the server. It is assigned only in the constructor and stays null if the
     * connection attempt throws first.
     */
    private Socket m_krSocket;
    /**
     * Kept apart from the Communicator so that beginRemote can flush it right after each method
     * code is written.
     */
    private OutputStream m_krOutputStream;
    /**
     * Reads and writes every argument, status, result and echoed code. Its stream position is
     * shared by all methods, so each exchange holds the instance lock from the first write to the
     * last read.
     */
    private Communicator m_krCommunicator;

     /**
      * Connects to host and port, wires the socket streams into a StreamTransporter and a
      * Communicator, and then runs the code 0 handshake so the server side exists before any other
      * call. An IOException while connecting is logged but not rethrown, so every field not yet
      * assigned keeps its null default.
      */
     public SocketClient(Client.Callback callback, String host, int port) {

       m_krCallback = callback;

       /********************************************************
        * Initialize the socket
        *******************************************************/
       try
       {
         // Blocks until the connection succeeds or fails. An unknown host or a refused connection
         // arrives as an IOException and is handled by the catch below.
         m_krSocket = new Socket(host, port);
         m_krOutputStream = m_krSocket.getOutputStream();
         InputStream krInputStream = m_krSocket.getInputStream();
         // The transporter gets the same OutputStream object that m_krOutputStream holds, so
         // beginRemote's flush acts on the stream the Communicator was given.
         StreamTransporter krStreamTransporter =
             new StreamTransporter(krInputStream, m_krOutputStream);
         m_krCommunicator = new Communicator(null, null, null, krStreamTransporter);
       } catch (IOException e) {
         // The failure is only logged. Construction continues to the handshake below with whatever
         // fields were set before the exception.
         CentralController.logStackTrace(e);
       }

       // Runs the handshake at once, so the caller gets an object whose server counterpart has
       // already acknowledged creation, or an exception from the exchange.
       constructor();
     }

    /**
     * Code 1 with no arguments and no result, so the exchange is only method code, status and
     * echo. This method does not close the socket itself.
     */
    public void destructor() {
      try
      {
        // Locking the instance keeps the whole exchange together against other threads that use
        // this client. The same pattern holds in every remote method below.
        synchronized (this) {
          beginRemote(1/*DESTRUCTOR*/);
          checkForErrorDuringProcessing();
          endRemote(1/*DESTRUCTOR*/);
        }
      } catch (RuntimeException e)
      {
        // The catch sits outside the synchronized block, so the lock is released before logging.
        // The exception is rethrown unchanged, so callers still see the failure; the same handler
        // recurs in most methods.
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 62 (0x3E in decode) sends the identifier and then the data package, in that order, and
     * returns the Integer the server writes after a zero status.
     */
    public mmc.cdl.Integer acquireExperimentData(mmc.cdl.Integer identifier, mmc.cdl.DataPackage dataPackage) {
      try
      {
        synchronized (this) {
          beginRemote(62/*ACQUIREEXPERIMENTDATA*/);
          identifier.serialize(m_krCommunicator);
          dataPackage.serialize(m_krCommunicator);
          // The status is read only after all arguments are written. A nonzero value throws before
          // the result is read, and endRemote is then never reached for this call.
          checkForErrorDuringProcessing();
          // The Integer constructor that takes a Communicator reads its value from the stream.
          // That is why it must come after the status and before the echo check.
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(62/*ACQUIREEXPERIMENTDATA*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 4 sends the index and then the data package. The reply holds only the status and the
     * echoed code, so nothing is returned.
     */
    public void acquireInputByIndex(mmc.cdl.Integer index, mmc.cdl.DataPackage dataPackage) {
      try
      {
        synchronized (this) {
          beginRemote(4/*ACQUIREINPUTBYINDEX*/);
          index.serialize(m_krCommunicator);
          dataPackage.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(4/*ACQUIREINPUTBYINDEX*/);
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Same wire layout as acquireInputByIndex, but under code 5. Only the method code tells the
     * server which of the two operations is meant.
     */
    public void acquireParameterByIndex(mmc.cdl.Integer index, mmc.cdl.DataPackage dataPackage) {
      try
      {
        synchronized (this) {
          beginRemote(5/*ACQUIREPARAMETERBYINDEX*/);
          index.serialize(m_krCommunicator);
          dataPackage.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(5/*ACQUIREPARAMETERBYINDEX*/);
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 6 writes six arguments in declared order: the flag, three Integers, then two Strings.
     * The server reads them from the same stream in sequence, so any reordering here must be
     * matched there. The Integer reply is read after a zero status.
     */
    public mmc.cdl.Integer addColumnAnnotation(mmc.cdl.Boolean flag, mmc.cdl.Integer firstId, mmc.cdl.Integer secondId, mmc.cdl.Integer thirdId, mmc.cdl.String firstText, mmc.cdl.String secondText) {
      try
      {
        synchronized (this) {
          beginRemote(6/*ADDCOLUMNANNOTATION*/);
          flag.serialize(m_krCommunicator);
          firstId.serialize(m_krCommunicator);
          secondId.serialize(m_krCommunicator);
          thirdId.serialize(m_krCommunicator);
          firstText.serialize(m_krCommunicator);
          secondText.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(6/*ADDCOLUMNANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }
  
    /**
     * Code 63 carries four arguments in exactly this order: Integer, String, String, Integer. The
     * reply is one Integer.
     */
    public mmc.cdl.Integer addExperiment(mmc.cdl.Integer firstId, mmc.cdl.String firstText, mmc.cdl.String secondText, mmc.cdl.Integer secondId) {
      try
      {
        synchronized (this) {
          beginRemote(63/*ADDEXPERIMENT*/);
          firstId.serialize(m_krCommunicator);
          firstText.serialize(m_krCommunicator);
          secondText.serialize(m_krCommunicator);
          secondId.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(63/*ADDEXPERIMENT*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 64 has no name comment, but decode maps 0x40 to this method. The identifiers travel as
     * a count followed by each element. For example, two names produce 64, tableId, Integer(2),
     * name1, name2, and then the boolean and the echo come back. Every element must be an
     * mmc.cdl.String, or the cast throws.
     */
    public boolean addGlobalAttributeIdentifiersToTable(mmc.cdl.Integer tableId, java.util.List identifiers) {
      try
      {
        synchronized (this) {
          beginRemote(64);
          tableId.serialize(m_krCommunicator);
          // The count is wrapped in an mmc.cdl.Integer, so it uses the same serializer as the
          // other Integer arguments. An empty list sends only a count of zero.
          new mmc.cdl.Integer(identifiers.size()).serialize(m_krCommunicator);
          for (Iterator krIterator = identifiers.iterator(); krIterator.hasNext(); )
          {
            mmc.cdl.String krCurrentValue = (mmc.cdl.String) krIterator.next();
            krCurrentValue.serialize(m_krCommunicator);
          }
          checkForErrorDuringProcessing();
          // The result is read as a primitive through receiveBoolean rather than through a data
          // type's stream constructor.
          boolean bReturn = m_krCommunicator.receiveBoolean();
          endRemote(64);
          return bReturn;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * The code is held in a local constant so that beginRemote and endRemote always receive the
     * same value (44 here). The list serializes itself, and the Integer that follows the status is
     * returned.
     */
    public mmc.cdl.Integer addGlobalAttributeList(mmc.cdl.GlobalAttributeList par) {
      try
      {
        synchronized (this) {
          final int kiID = 44/*ADDGLOBALATTRIBUTELIST*/;
          beginRemote(kiID);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 50 sends a batch of attributes and returns a List of mmc.cdl.Integer, one per entry in
     * the server's reply. Each attribute is preceded by its type code, so the receiver can choose
     * the concrete class before reading the body; createAllGlobalAttributes reads replies back the
     * same way. Example: attributes of types A and B go out as 2, A, attr1, B, attr2.
     */
    public List addGlobalAttributes(List list) {
      try
      {
        synchronized (this) {
          final int kiID = 50;
          beginRemote(kiID);
          new mmc.cdl.Integer(list.size()).serialize(m_krCommunicator);
          // Elements are written in list index order. Each one must be a GlobalAttribute with a
          // non-null type, or the cast or the getType call throws.
          for (int i = 0; i < list.size(); i++) {
            new mmc.cdl.Integer(((GlobalAttribute)list.get(i)).getType().
                                getValue()).serialize(m_krCommunicator);
            ((GlobalAttribute)list.get(i)).serialize(m_krCommunicator);
          }
          checkForErrorDuringProcessing();

          List returnValue = new java.util.ArrayList();
          // The reply count is read as a raw int and does not depend on how many attributes were
          // sent. A count of zero yields an empty list.
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            mmc.cdl.Integer krElement = new mmc.cdl.Integer(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

   /**
    * Code 7 writes two Integers and then two Strings, and the server answers with an Integer.
    */
   public mmc.cdl.Integer addRowAnnotation(mmc.cdl.Integer firstId, mmc.cdl.Integer secondId, mmc.cdl.String firstText, mmc.cdl.String secondText) {
      try
      {
        synchronized (this) {
          beginRemote(7/*ADDROWANNOTATION*/);
          firstId.serialize(m_krCommunicator);
          secondId.serialize(m_krCommunicator);
          firstText.serialize(m_krCommunicator);
          secondText.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(7/*ADDROWANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }



   /**
    * Code 65 writes the concrete type's code ahead of the object, so the receiver can build the
    * matching subclass before reading the body. The object's getType must return a value, because
    * it is dereferenced. The reply is an Integer.
    */
   public mmc.cdl.Integer addPhenomenonType(PhenomenonType phenomenonType) {
      try
      {
        synchronized (this) {
          beginRemote(65/*ADDPHENOMENONTYPE*/);
          new mmc.cdl.Integer(phenomenonType.getType().getValue()).
              serialize(m_krCommunicator);
          phenomenonType.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(65/*ADDPHENOMENONTYPE*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 83, the highest code decode accepts. It uses the same layout as addPhenomenonType: the
     * type code, then the body, then an Integer in the reply.
     */
    public mmc.cdl.Integer addSampleCategoryObservationCollection(SampleCategoryObservationCollection collection) {
      try
      {
        synchronized (this) {
          beginRemote(83/*ADDSAMPLECATEGORYOBSERVATIONCOLLECTION*/);
          new mmc.cdl.Integer(collection.getType().getValue()).
              serialize(m_krCommunicator);
          collection.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(83/*ADDSAMPLECATEGORYOBSERVATIONCOLLECTION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 59 corresponds to decode's ADDSAMPLENAMESTOFAMILY case. The names go out as a count and
     * then each mmc.cdl.String, and the server's boolean is returned unchanged.
     */
    public boolean addSampleNamesToExperiment(mmc.cdl.Integer experimentId, List names) {
      try
      {
        synchronized (this) {
          beginRemote(59);
          experimentId.serialize(m_krCommunicator);
          new mmc.cdl.Integer(names.size()).serialize(m_krCommunicator);
          for (Iterator krIterator = names.iterator(); krIterator.hasNext(); )
          {
            mmc.cdl.String krCurrentValue = (mmc.cdl.String) krIterator.next();
            krCurrentValue.serialize(m_krCommunicator);
          }
          checkForErrorDuringProcessing();
          boolean bReturn = m_krCommunicator.receiveBoolean();
          endRemote(59);
          return bReturn;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 8 writes the table id and then two Strings, and returns the Integer the server sends.
     */
    public mmc.cdl.Integer addTableAnnotation(mmc.cdl.Integer tableId, mmc.cdl.String firstText, mmc.cdl.String secondText) {
      try
      {
        synchronized (this) {
          beginRemote(8/*ADDTABLEANNOTATION*/);
          tableId.serialize(m_krCommunicator);
          firstText.serialize(m_krCommunicator);
          secondText.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(8/*ADDTABLEANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 9 takes no arguments. The reply is a count followed by that many ColumnAnnotation
     * bodies, each built by its stream-reading constructor. Example: a count of 3 consumes three
     * bodies before the echo is checked.
     */
    public List createAllColumnAnnotations() {
      try
      {
        synchronized (this) {
          beginRemote(9/*CREATEALLCOLUMNANNOTATIONS*/);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          // The loop must consume exactly the announced number of elements. Reading fewer or more
          // would make endRemote read part of an element as the echo and throw.
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            ColumnAnnotation krElement = new ColumnAnnotation(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(9/*CREATEALLCOLUMNANNOTATIONS*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 47. The local is typed ArrayList so that ensureCapacity can presize it to the announced
     * count before the GlobalAttributeList bodies are read.
     */
    public List createAllGlobalAttributeLists() {
      try
      {
        synchronized (this) {
          final int kiID = 47/*CREATEALLGLOBALATTRIBUTELISTS*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          java.util.ArrayList returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          returnValue.ensureCapacity(iCount);
          for (int i = 0; i != iCount; i++)
          {
            GlobalAttributeList krElement = new GlobalAttributeList(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Reads the status the server writes after handling a request and before any result. Every
     * exchange except evaluateFunction uses it, because evaluateFunction must also recognise the
     * callback marker at this point.
     */
    private void checkForErrorDuringProcessing() {
      int iErrorCode = m_krCommunicator.receiveInteger();
      convertReportedErrorToException(iErrorCode);
    }

    /**
     * Only zero passes. Every other value becomes a RuntimeException whose message ends with the
     * number; for example, 7 gives "Unrecognized error code from socket client 7". The calling
     * public method's handler then logs and rethrows it.
     */
    private void convertReportedErrorToException(int errorCode) {
      switch(errorCode) {
        case 0:
            // there was no error received
            break;
        default:
          throw new RuntimeException(new StringBuffer("Unrecognized error code from socket client ").append(errorCode).toString());
      }
    }

    /**
     * Code 53. Each element arrives as a type code followed by a body. The factory builds an empty
     * instance for Type.enumOf(code), the instance is cast to GlobalAttribute, and it then fills
     * itself through deserialize. This is the reading side of the type-code prefix that
     * addGlobalAttributes writes.
     */
    public List createAllGlobalAttributes() {
      try
      {
        synchronized (this) {
          final int kiID = 53/*CREATEALLGLOBALATTRIBUTES*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            // The type code must be read before the body, because it decides which class consumes
            // the bytes that follow.
            mmc.cdl.Integer krType = new mmc.cdl.Integer(m_krCommunicator);
            GlobalAttribute krElement = (GlobalAttribute)AbstractDataTypeFactory.m_factory.
                newInstance(Type.enumOf(krType.getValue()));
            krElement.deserialize(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 11 sends one identifier and builds the reply with AnnotatedData's stream constructor.
     */
    public AnnotatedData createAnnotatedData(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(11/*CREATEANNOTATEDDATA*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          AnnotatedData returnValue = new AnnotatedData(m_krCommunicator);
          endRemote(11/*CREATEANNOTATEDDATA*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 42 sends a table id and reads back a count-prefixed list of ColumnAnnotation bodies, in
     * the same layout as createAllColumnAnnotations.
     */
    public List createColumnAnnotationsForTable(mmc.cdl.Integer tableId) {
      try
      {
        synchronized (this) {
          beginRemote(42/*CREATECOLUMNANNOTATIONSFORTABLE*/);
          tableId.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            ColumnAnnotation krElement = new ColumnAnnotation(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(42/*CREATECOLUMNANNOTATIONSFORTABLE*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 12. endRemote is given the literal 12 without a name comment, which is the same value
     * beginRemote sent.
     */
    public List createColumnAnnotationsForAttribute(mmc.cdl.Integer attributeId) {
      try
      {
        synchronized (this) {
          beginRemote(12/*CREATECOLUMNANNOTATIONSFORATTRIBUTE*/);
          attributeId.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            ColumnAnnotation krElement = new ColumnAnnotation(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(12);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

      /**
       * Code 66 sends one Integer and reads an Experiment with that type's stream constructor.
       */
      public Experiment createExperiment(mmc.cdl.Integer par) {
      try
      {
        synchronized (this) {
          final int kiID = 66/*CREATEEXPERIMENT*/;
          beginRemote(kiID);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          Experiment returnValue = new Experiment(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 67 has no arguments. The reply is a single Index.
     */
    public Index createExperimentFamilyIndex() {
      try
      {
        synchronized (this) {
          final int kiID = 67/*CREATEEXPERIMENTFAMILYINDEX*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          mmc.cdl.Index returnValue = new mmc.cdl.Index(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 56, which decode lists under its decimal comment. The family id goes out and a
     * SampleCategoryObservationCollectionIndex is read back.
     */
    public SampleCategoryObservationCollectionIndex
        createFamilyCategoryObservationCollectionIndex(mmc.cdl.Integer familyId) {
      try
      {
        synchronized (this) {
          beginRemote(56/*CREATEFAMILYCATEGORYOBSERVATIONCOLLECTIONINDEX*/);
          familyId.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          SampleCategoryObservationCollectionIndex returnValue = new SampleCategoryObservationCollectionIndex(m_krCommunicator);
          endRemote(56/*CREATEFAMILYCATEGORYOBSERVATIONCOLLECTIONINDEX*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 61. The reply starts with a type code, and the factory's instance for that code is cast
     * to PhenomenonType. A code for an unrelated type therefore throws ClassCastException before
     * its body is read.
     */
    public PhenomenonType createPhenomenonType(mmc.cdl.Integer par) {
      try
      {
        synchronized (this) {
          final int kiID = 61/*CREATEPHENOMENONTYPE*/;
          beginRemote(kiID);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer krType = new mmc.cdl.Integer(m_krCommunicator);
          PhenomenonType returnValue = (PhenomenonType)AbstractDataTypeFactory.m_factory.
              newInstance(Type.enumOf(krType.getValue()));
          returnValue.deserialize(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 60 has no arguments, and one PhenomenonTypeIndex comes back.
     */
    public mmc.cdl.PhenomenonTypeIndex createPhenomenonTypeIndex()  {
      try
      {
        synchronized (this) {
          final int kiID = 60/*CREATEPHENOMENONTYPEINDEX*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          PhenomenonTypeIndex returnValue = new PhenomenonTypeIndex(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 81 sends the experiment id and then the index, and the server answers with a
     * DataPackage.
     */
    public mmc.cdl.DataPackage createOutputFromExperiment(mmc.cdl.Integer experimentId, mmc.cdl.Integer index) {
      try
      {
        synchronized (this) {
          beginRemote(81/*CREATEOUTPUTFROMEXPERIMENT*/);
          experimentId.serialize(m_krCommunicator);
          index.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.DataPackage returnValue = new DataPackage(m_krCommunicator);
          endRemote(81/*CREATEOUTPUTFROMEXPERIMENT*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 80 uses the same argument and reply layout as createOutputFromExperiment. Only the code
     * separates the two requests.
     */
    public mmc.cdl.DataPackage createParameterFromExperiment(mmc.cdl.Integer experimentId, mmc.cdl.Integer index) {
      try
      {
        synchronized (this) {
          beginRemote(80/*CREATEPARAMETERFROMEXPERIMENT*/);
          experimentId.serialize(m_krCommunicator);
          index.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.DataPackage returnValue = new DataPackage(m_krCommunicator);
          endRemote(80/*CREATEPARAMETERFROMEXPERIMENT*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 43 sends a table id, and a DataPackage comes back.
     */
    public mmc.cdl.DataPackage createRawTable(mmc.cdl.Integer tableId) {
      try
      {
        synchronized (this) {
          beginRemote(43/*CREATERAWTABLE*/);
          tableId.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.DataPackage returnValue = new DataPackage(m_krCommunicator);
          endRemote(43/*CREATERAWTABLE*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 16 sends one identifier and reads a count-prefixed list of RowAnnotation bodies. The
     * list is empty when the count is zero.
     */
    public List createRowAnnotations(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(16/*CREATEROWANNOTATIONS*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            RowAnnotation krElement = new RowAnnotation(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(16/*CREATEROWANNOTATIONS*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 68. The polymorphic reply is read the same way as in createPhenomenonType: type code,
     * factory instance, cast to SampleCategoryObservationCollection, then deserialize.
     */
    public SampleCategoryObservationCollection createSampleCategoryObservationCollection(mmc.cdl.Integer par) {
      try
      {
        synchronized (this) {
          final int kiID = 68/*CREATESAMPLECATEGORYOBSERVATIONCOLLECTION*/;
          beginRemote(kiID);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer krType = new mmc.cdl.Integer(m_krCommunicator);
          SampleCategoryObservationCollection returnValue =
              (SampleCategoryObservationCollection)AbstractDataTypeFactory.m_factory.
              newInstance(Type.enumOf(krType.getValue()));
          returnValue.deserialize(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 58 corresponds to decode's CREATESAMPLENAMESFAMILY case. The names are returned as
     * mmc.cdl.String elements in the order the server sends them.
     */
    public List createSampleNamesForExperiment(mmc.cdl.Integer experimentId) {
      try
      {
        synchronized (this) {
          beginRemote(58);
          experimentId.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            mmc.cdl.String krElement = new mmc.cdl.String(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(58);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 17 uses the count-then-bodies layout, with each body read as a TableAnnotation.
     */
    public List createTableAnnotations(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(17/*CREATETABLEANNOTATIONS*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          List returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          for (int i = 0; i != iCount; i++)
          {
            TableAnnotation krElement = new TableAnnotation(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(17/*CREATETABLEANNOTATIONS*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 18 sends one identifier and reads one TableMetaData body.
     */
    public TableMetaData createTableMetaData(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(18/*CREATETABLEMETADATA*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          TableMetaData returnValue = new TableMetaData(m_krCommunicator);
          endRemote(18/*CREATETABLEMETADATA*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 19. The list is presized to the count, then filled with DataPackage bodies read one by
     * one.
     */
    public List createTableParameters(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(19/*CREATETABLEPARAMETERS*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          java.util.ArrayList returnValue = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          returnValue.ensureCapacity(iCount);
          for (int i = 0; i != iCount; i++)
          {
            DataPackage krElement = new DataPackage(m_krCommunicator);
            returnValue.add(krElement);
          }
          endRemote(19/*CREATETABLEPARAMETERS*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 20. The delete calls share one shape: an identifier goes out, followed by a zero
     * status, a boolean, and the echo. The boolean is passed back without interpretation.
     */
    public boolean deleteColumnAnnotation(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(20/*DELETECOLUMNANNOTATION*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(20/*DELETECOLUMNANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 69 takes an identifier and returns the server's boolean.
     */
    public boolean deleteExperiment(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(69/*DELETEEXPERIMENT*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(69/*DELETEEXPERIMENT*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 70 uses the identifier-in, boolean-out shape.
     */
    public boolean deleteGlobalAttribute(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(70/*DELETEGLOBALATTRIBUTE*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(70/*DELETEGLOBALATTRIBUTE*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 71 uses the same identifier-in, boolean-out shape.
     */
    public boolean deletePhenomenonType(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(71/*DELETEPHENOMENONTYPE*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(71/*DELETEPHENOMENONTYPE*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 22 sends the identifier and returns the boolean reply.
     */
    public boolean deleteRowAnnotation(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(22/*DELETEROWANNOTATION*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(22/*DELETEROWANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 72 sends the identifier and returns the boolean reply.
     */
    public boolean deleteSampleCategoryObservationCollection(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(72/*DELETESAMPLECATEGORYOBSERVATIONCOLLECTION*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(72/*DELETESAMPLECATEGORYOBSERVATIONCOLLECTION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 23 sends the identifier and returns the boolean reply.
     */
    public boolean deleteTableAnnotation(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(23/*DELETETABLEANNOTATION*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(23/*DELETETABLEANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 24, the only exchange during which the server can call back into the client. Status
     * values are read in a loop: the callback marker runs executeCallback and then waits again,
     * zero means the Integer result follows, and any other value throws. Any RuntimeException
     * leads to the same recovery: the echo is read, the server session is reset and set up again,
     * and an IllegalStateException carrying a user-facing message is thrown.
     */
    public synchronized mmc.cdl.Integer evaluateFunction() {
      try
      {
        // The method is already synchronized, so this block re-enters the same monitor, which Java
        // allows. Callbacks run while the lock is held, so another thread calling this client
        // during a callback waits until evaluation ends.
        synchronized (this) {
          beginRemote(24/*EVALUATEFUNCTION*/);
          // A single Integer instance is reused. Its deserialize call overwrites the value on each
          // pass through the loop.
          mmc.cdl.Integer errorCode = new mmc.cdl.Integer();
          while (true) {
            errorCode.deserialize(m_krCommunicator);
            // The marker is checked before zero. After executeCallback writes its answer, the loop
            // reads the next status, so the server can make any number of callbacks before sending
            // the result.
            if (errorCode.getValue() == 0x000005DF/*CALLBACK*/) // Callback
            {
              executeCallback();
            } else if (errorCode.getValue() == 0) {
                  mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
                  endRemote(24/*EVALUATEFUNCTION*/);
                  return returnValue;
            } else
            {
              // Throws for every nonzero code that is not the callback marker, which leaves the
              // loop through the handler below.
              convertReportedErrorToException(errorCode.getValue());
            }
          }
        } } catch (RuntimeException e)
      {
        // Reads the echo of code 24 after a failure. If that read throws, or the code does not
        // match, the new exception leaves this handler and the reset below is not reached.
        endRemote(24/*EVALUATEFUNCTION*/);
        CentralController.logStackTrace(e);
        // reset the connection to the server
        reset();
        // Messages that start with the prefix tested below are passed to the user unchanged. Any
        // other failure is replaced by the generic experiment error string, so its detail appears
        // only in the log.
        String krMessage = null;
        if (e.getMessage().startsWith("GeneLinker")) {
          krMessage = e.getMessage();
        } else {
          krMessage = UserVisibleStrings.mmc_ui_util_ExperimentManager.ksGenericExperimentErrorMessage;
        }
        // The caught exception is not attached as the cause, so only the chosen message reaches
        // the caller.
        throw new IllegalStateException(krMessage);
      }
    }

    /**
     * Sends code 82 and then repeats the session setup: the environment from CentralController,
     * the repository type from user preferences, and initialize. If the reset exchange itself
     * throws, it is logged and rethrown, and none of the setup steps run.
     */
    private void reset() {
      try
      {
        synchronized (this) {
          beginRemote(82/*RESET*/);
          checkForErrorDuringProcessing();
          endRemote(82/*RESET*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
      // These steps run only after the reset exchange has completed. Each one is a public remote
      // method with its own log-and-rethrow handler, so a failure in one stops the ones after it.
      setEnvironment(CentralController.getSystemLevelEnvironment());
      // getInt returns 1303 when the preference is not set. The value is wrapped in an
      // mmc.cdl.Integer before it is sent.
      int piType = CentralController.getUserPreferences().
          getInt("mmc.genelinker.repository.type", 1303);
      setDataRepositoryIdentifier(new mmc.cdl.Integer(piType));
      initialize();
    }

    /**
     * Code 25 has no arguments and no result. This method does not close the socket.
     */
    public void exit() {
      try
      {
        synchronized (this) {
          beginRemote(25/*EXIT*/);
          checkForErrorDuringProcessing();
          endRemote(25/*EXIT*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 26 has no arguments. The count comes back as an mmc.cdl.Integer, not as a primitive.
     */
    public mmc.cdl.Integer getNumberOfOutputs() {
      try
      {
        synchronized (this) {
          beginRemote(26/*GETNUMBEROFOUTPUTS*/);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(26/*GETNUMBEROFOUTPUTS*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 27 has no arguments. It returns the Integer that follows a zero status.
     */
    public mmc.cdl.Integer getRepositoryTypeIdentifier() {
      try
      {
        synchronized (this) {
          beginRemote(27/*GETREPOSITORYTYPEIDENTIFIER*/);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer returnValue = new mmc.cdl.Integer(m_krCommunicator);
          endRemote(27/*GETREPOSITORYTYPEIDENTIFIER*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 28. The reply is built with VersionNumber's stream constructor.
     */
    public VersionNumber getVersion() {
      try
      {
        synchronized (this) {
          beginRemote(28/*GETVERSION*/);
          checkForErrorDuringProcessing();
          VersionNumber returnValue = new VersionNumber(m_krCommunicator);
          endRemote(28/*GETVERSION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 29, a bare exchange with no data. Besides being public, it is the final step of reset.
     */
    public void initialize() {
      try
      {
        synchronized (this) {
          beginRemote(29/*INITIALIZE*/);
          checkForErrorDuringProcessing();
          endRemote(29/*INITIALIZE*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 30 serializes the whole annotation as its only argument and returns the boolean reply.
     */
    public boolean modifyColumnAnnotation(ColumnAnnotation annotation) {
      try
      {
        synchronized (this) {
          beginRemote(30/*MODIFYCOLUMNANNOTATION*/);
          annotation.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(30/*MODIFYCOLUMNANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 31 uses the same single-object, boolean-reply layout as modifyColumnAnnotation.
     */
    public boolean modifyRowAnnotation(RowAnnotation annotation) {
      try
      {
        synchronized (this) {
          beginRemote(31/*MODIFYROWANNOTATION*/);
          annotation.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(31/*MODIFYROWANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 32 uses the same layout, sending a TableAnnotation.
     */
    public boolean modifyTableAnnotation(TableAnnotation annotation) {
      try
      {
        synchronized (this) {
          beginRemote(32/*MODIFYTABLEANNOTATION*/);
          annotation.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(32/*MODIFYTABLEANNOTATION*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 2, a bare exchange made of the code, the status and the echo.
     */
    public void passBackControl() {
      try
      {
        synchronized (this) {
          beginRemote(2/*PASSBACKCONTROL*/);
          checkForErrorDuringProcessing();
          endRemote(2/*PASSBACKCONTROL*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 34 sends the index and reads a DataPackage.
     */
    public mmc.cdl.DataPackage releaseOutputByIndex(mmc.cdl.Integer index) {
      try
      {
        synchronized (this) {
          beginRemote(34/*RELEASEOUTPUTBYINDEX*/);
          index.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.DataPackage returnValue = new DataPackage(m_krCommunicator);
          endRemote(34/*RELEASEOUTPUTBYINDEX*/);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 35. reset also calls it with the repository type taken from preferences.
     */
    public void setDataRepositoryIdentifier(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          beginRemote(35/*SETDATAREPOSITORYIDENTIFIER*/);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(35/*SETDATAREPOSITORYIDENTIFIER*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 36. The environment is dereferenced to serialize it, so it must not be null.
     */
    public void setEnvironment(Environment environment) {
      try
      {
        synchronized (this) {
          beginRemote(36/*SETENVIRONMENT*/);
          environment.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(36/*SETENVIRONMENT*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 37 sends the function object. There is no result beyond the status and the echo.
     */
    public void setFunction(Function function) {
      try
      {
        synchronized (this) {
          beginRemote(37/*SETFUNCTION*/);
          function.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(37/*SETFUNCTION*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 38 sends the count as an mmc.cdl.Integer. Only the status and the echo come back.
     */
    public void setNumberOfInputs(mmc.cdl.Integer count) {
      try
      {
        synchronized (this) {
          beginRemote(38/*SETNUMBEROFINPUTS*/);
          count.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(38/*SETNUMBEROFINPUTS*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 39, with the same layout as setNumberOfInputs.
     */
    public void setNumberOfParameters(mmc.cdl.Integer count) {
      try
      {
        synchronized (this) {
          beginRemote(39/*SETNUMBEROFPARAMETERS*/);
          count.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(39/*SETNUMBEROFPARAMETERS*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 40 sends the query object, and nothing but the status and the echo is read.
     */
    public void setQuery(Query query) {
      try
      {
        synchronized (this) {
          beginRemote(40/*SETQUERY*/);
          query.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          endRemote(40/*SETQUERY*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 57 sends the experiment id and then the new name, and returns the server's boolean.
     */
    public boolean setExperimentName(mmc.cdl.Integer experimentId, mmc.cdl.String name) {
      try
      {
        synchronized (this) {
          beginRemote(57);
          experimentId.serialize(m_krCommunicator);
          name.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(57);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 41, a bare exchange with no data in either direction.
     */
    public void updateStateInformation() {
      try
      {
        synchronized (this) {
          beginRemote(41/*UPDATESTATEINFORMATION*/);
          checkForErrorDuringProcessing();
          endRemote(41/*UPDATESTATEINFORMATION*/);
        }
      } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

      /**
       * Code 78. The reply is polymorphic: a type code selects the factory instance, which is cast
       * to GlobalAttribute and then deserialized.
       */
      public GlobalAttribute createGlobalAttribute(mmc.cdl.Integer krIdentifier) {
      try
      {
        synchronized (this) {
          final int kiID = 78;
          beginRemote(kiID);
          krIdentifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.Integer krType = new mmc.cdl.Integer(m_krCommunicator);
          GlobalAttribute returnValue = (GlobalAttribute)AbstractDataTypeFactory.m_factory.
              newInstance(Type.enumOf(krType.getValue()));
          returnValue.deserialize(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 79. The reply is a count and that many mmc.cdl.Integer values, collected into a list
     * presized to the count.
     */
    public List createGlobalAttributeIdentifiersForTable(mmc.cdl.Integer krIdentifier) {
      try
      {
        synchronized (this) {
          final int kiID = 79;
          beginRemote(kiID);
          krIdentifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          java.util.ArrayList krReturn = new java.util.ArrayList();
          int iCount = m_krCommunicator.receiveInteger();
          krReturn.ensureCapacity(iCount);
          for (int i = 0; i != iCount; i++)
          {
            mmc.cdl.Integer krCurrent = new mmc.cdl.Integer(m_krCommunicator);
            krReturn.add(krCurrent);
          }
          endRemote(kiID);
          return krReturn;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 52 has no arguments and reads one GlobalAttributeIndex.
     */
    public mmc.cdl.GlobalAttributeIndex createGlobalAttributeIndex() {
      try
      {
        synchronized (this) {
          final int kiID = 52/*CREATEGLOBALATTRIBUTEINDEX*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          mmc.cdl.GlobalAttributeIndex returnValue = new GlobalAttributeIndex(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 45 sends one Integer and reads a GlobalAttributeList body.
     */
    public mmc.cdl.GlobalAttributeList createGlobalAttributeList(mmc.cdl.Integer par) {
      try
      {
        synchronized (this) {
          final int kiID = 45/*CREATEGLOBALATTRIBUTELIST*/;
          beginRemote(kiID);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          mmc.cdl.GlobalAttributeList returnValue = new GlobalAttributeList(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 46 has no arguments and reads one GlobalAttributeListIndex.
     */
    public mmc.cdl.GlobalAttributeListIndex createGlobalAttributeListIndex() {
      try
      {
        synchronized (this) {
          final int kiID = 46/*CREATEGLOBALATTRIBUTELISTINDEX*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          mmc.cdl.GlobalAttributeListIndex returnValue = new GlobalAttributeListIndex(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 73 has no arguments and reads a plain Index.
     */
    public mmc.cdl.Index createGlobalAttributeTypeIndex() {
      try
      {
        synchronized (this) {
          final int kiID = 73/*CREATEGLOBALATTRIBUTETYPEINDEX*/;
          beginRemote(kiID);
          checkForErrorDuringProcessing();
          mmc.cdl.Index returnValue = new Index(m_krCommunicator);
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }


    /**
     * Code 74 (0x4A in decode) sends the list object and returns the boolean reply.
     */
    public boolean modifyGlobalAttributeList(mmc.cdl.GlobalAttributeList par) {
      try
      {
        synchronized (this) {
          final int kiID = 74/*MODIFYGLOBALATTRIBUTELIST*/;
          beginRemote(kiID);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 75 sends a count and then each attribute. Unlike addGlobalAttributes, no type code is
     * written before each element. Every element must be a GlobalAttribute, or the cast throws.
     */
    public boolean modifyGlobalAttributes(List list) {
      try
      {
        synchronized (this) {
          final int kiID = 75/*MODIFYGLOBALATTRIBUTES*/;
          beginRemote(kiID);
          new mmc.cdl.Integer(list.size()).serialize(m_krCommunicator);
          for (Iterator krIterator = list.iterator(); krIterator.hasNext(); )
          {
            GlobalAttribute krCurrentValue = (GlobalAttribute) krIterator.next();
            krCurrentValue.serialize(m_krCommunicator);
          }
          checkForErrorDuringProcessing();
          boolean bReturn = m_krCommunicator.receiveBoolean();
          endRemote(kiID);
          return bReturn;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 76 writes the type code ahead of the object, as addPhenomenonType does, and then reads
     * a boolean.
     */
    public boolean modifyPhenomenonType(PhenomenonType par) {
      try
      {
        synchronized (this) {
          final int kiID = 76/*MODIFYPHENOMENONTYPE*/;
          beginRemote(kiID);
          new mmc.cdl.Integer(par.getType().getValue()).serialize(m_krCommunicator);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 77 uses the same type-code-then-body layout, followed by a boolean reply.
     */
    public boolean
        modifySampleCategoryObservationCollection(SampleCategoryObservationCollection par) {
      try
      {
        synchronized (this) {
          final int kiID = 77/*MODIFYSAMPLECATEGORYOBSERVATIONCOLLECTION*/;
          beginRemote(kiID);
          new mmc.cdl.Integer(par.getType().getValue()).serialize(m_krCommunicator);
          par.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }

    /**
     * Code 49 sends the identifier and returns the boolean reply.
     */
    public boolean deleteGlobalAttributeList(mmc.cdl.Integer identifier) {
      try
      {
        synchronized (this) {
          final int kiID = 49/*DELETEGLOBALATTRIBUTELIST*/;
          beginRemote(kiID);
          identifier.serialize(m_krCommunicator);
          checkForErrorDuringProcessing();
          boolean returnValue = m_krCommunicator.receiveBoolean();
          endRemote(kiID);
          return returnValue;
        } } catch (RuntimeException e)
      {
        CentralController.logStackTrace(e);
        throw e;
      }
    }



    /**
     * Reads the callback's method number, runs it through the Callback, and writes the int result
     * back so the server can continue. It neither begins nor ends an exchange, so it belongs
     * inside a request that is waiting for a reply, such as evaluateFunction.
     */
    public int executeCallback() {
        int iMethodToCall = m_krCommunicator.receiveInteger();
        int returnValue = m_krCallback.execute(iMethodToCall);
        m_krCommunicator.sendInteger(returnValue);
        return returnValue;
    }

    /**
     * Logs the outgoing call to standard output and to the central log, then writes the code and
     * flushes. decode runs before sendInteger, so an unknown or retired code throws before
     * anything reaches the server. A flush IOException is logged and not rethrown.
     */
    private void beginRemote(int iMethodID) {
        System.out.println("--> " + iMethodID + " " + decode(iMethodID));
        CentralController.logMessage("--> " + iMethodID + " " + decode(iMethodID));
        m_krCommunicator.sendInteger(iMethodID);
        try {
          m_krOutputStream.flush();
        } catch (IOException ex) {
          CentralController.logStackTrace(ex);
        }
    }

    /**
     * Maps a method code to its name for log lines. Each case value matches the code one of the
     * methods above sends; for example, 0x2C, which is 44, gives addGlobalAttributeList. Because
     * beginRemote calls this first, a newly added remote code needs a case here or every call
     * using it fails.
     */
    private String decode(int iMethodID) {
      switch(iMethodID) {
        case 0x00000000/*CONSTRUCTOR*/:
          return "constructor";
        case 0x00000001/*DESTRUCTOR*/:
          return "destructor";
        case 0x00000002/*PASSBACKCONTROL*/:
          return "passBackControl";
        // Codes marked as retired throw IllegalStateException here, which stops the request before
        // its code is written.
        case 0x00000003/*ACQUIREDATAMININGFOUNDATIONSET!OBSOLETE*/:
          throw new IllegalStateException(
              "acquireDataMiningFoundationSet obsolete");
        case 0x00000004/*ACQUIREINPUTBYINDEX*/:
          return "acquireInputByIndex";
        case 0x00000005/*ACQUIREPARAMETERBYINDEX*/:
          return "acquireParameterByIndex";
        case 0x00000006/*ADDCOLUMNANNOTATION*/:
          return "addColumnAnnotation";
        case 0x00000007/*ADDROWANNOTATION*/:
          return "addRowAnnotation";
        case 0x00000008/*ADDTABLEANNOTATION*/:
          return "addTableAnnotation";
        case 0x00000009/*CREATEALLCOLUMNANNOTATIONS*/:
          return "createAllColumnAnnotations";
        case 0x0000000B/*CREATEANNOTATEDDATA*/:
          return "createAnnotatedData";
        case 0x0000000C/*CREATECOLUMNANNOTATIONSFORATTRIBUTE*/:
          return "createColumnAnnotationsForAttribute";
        case 0x0000000E/*CREATEREPOSITORYCHILDINDEX!OBSOLETE*/:
          throw new IllegalStateException(
              "createRepositoryChildIndex");
        case 0x0000000F/*CREATEREPOSITORYROOTINDEX!OBSOLETE*/:
          throw new IllegalStateException(
              "createRepositoryRootIndex");
        case 0x00000010/*CREATEROWANNOTATIONS*/:
          return "createRowAnnotations";
        case 0x00000011/*CREATETABLEANNOTATIONS*/:
          return "createTableAnnotations";
        case 0x00000012/*CREATETABLEMETADATA*/:
          return "createTableMetaData";
        case 0x00000013/*CREATETABLEPARAMETERS*/:
          return "createTableParameters";
        case 0x00000014/*DELETECOLUMNANNOTATION*/:
          return "deleteColumnAnnotation";
        case 0x00000015/*DELETEREPOSITORYTREE!OBSOLETE*/:
          throw new IllegalStateException(
              "deleteRepositoryTree obsolete");
        case 0x00000016/*DELETEROWANNOTATION*/:
          return "deleteRowAnnotation";
        case 0x00000017/*DELETETABLEANNOTATION*/:
          return "deleteTableAnnotation";
        case 0x00000018/*EVALUATEFUNCTION*/:
          return "evaluateFunction";
        case 0x00000019/*EXIT*/:
          return "exit";
        case 0x0000001A/*GETNUMBEROFOUTPUTS*/:
          return "getNumberOfOutputs";
        case 0x0000001B/*GETREPOSITORYTYPEIDENTIFIER*/:
          return "getRepositoryTypeIdentifier";
        case 0x0000001C/*GETVERSION*/:
          return "getVersion";
        case 0x0000001D/*INITIALIZE*/:
          return "initialize";
        case 0x0000001E/*MODIFYCOLUMNANNOTATION*/:
          return "modifyColumnAnnotation";
        case 0x0000001F/*MODIFYROWANNOTATION*/:
          return "modifyRowAnnotation";
        case 0x00000020/*MODIFYTABLEANNOTATION*/:
          return "modifyTableAnnotation";
        case 0x00000021/*PROMOTEDATAMININGFOUNDATIONSET!OBSOLETE*/:
          throw new IllegalStateException(
              "promoteDataMiningFoundationSet obsolete");
        case 0x00000022/*RELEASEOUTPUTBYINDEX*/:
          return "releaseOutputByIndex";
        case 0x00000023/*SETDATAREPOSITORYIDENTIFIER*/:
          return "setDataRepositoryIdentifier";
        case 0x00000024/*SETENVIRONMENT*/:
          return "setEnvironment";
        case 0x00000025/*SETFUNCTION*/:
          return "setFunction";
        case 0x00000026/*SETNUMBEROFINPUTS*/:
          return "setNumberOfInputs";
        case 0x00000027/*SETNUMBEROFPARAMETERS*/:
          return "setNumberOfParameters";
        case 0x00000028/*SETQUERY*/:
          return "setQuery";
        case 0x00000029/*UPDATESTATEINFORMATION*/:
          return "updateStateInformation";
        case 0x0000002A/*CREATECOLUMNANNOTATIONSFORTABLE*/:
          return "createColumnAnnotationsForTable";
        case 0x0000002B/*CREATERAWTABLE*/:
          return "createRawTable";
        case 0x0000002C/*ADDGLOBALATTRIBUTELIST*/:
          return "addGlobalAttributeList";
        case 0x0000002D/*CREATEGLOBALATTRIBUTELIST*/:
          return "createGlobalAttributeList";
        // Some cases carry their decimal value as the comment instead of a name. For example, 0x2E
        // is 46, the code createGlobalAttributeListIndex sends.
        case 0x0000002E: /*46*/
          return "createGlobalAttributeListIndex";
        case 0x0000002F/*CREATEALLGLOBALATTRIBUTELISTS*/:
          return "createAllGlobalAttributeLists";
        case 0x00000030:
          return "modifyGlobalAttributeList";
        case 0x00000031/*DELETEGLOBALATTRIBUTELIST*/:
          return "deleteGlobalAttributeList";
        case 0x00000032/*ADDGLOBALATTRIBUTES*/:
          return "addGlobalAttributes";
        case 0x00000034: /*52*/
          return "createGlobalAttributeIndex";
        case 0x00000035/*CREATEALLGLOBALATTRIBUTES*/:
          return "createAllGlobalAttributes";
        case 0x00000038: /*56*/
          return "createFamilyCategoryObservationCollectionIndex";
        case 0x00000039/*SETEXPERIMENTNAME*/:
          return "setExperimentName";
        case 0x0000003A/*CREATESAMPLENAMESFAMILY*/:
          return "createSampleNamesForExperiment";
        case 0x0000003B/*ADDSAMPLENAMESTOFAMILY*/:
          return "addSampleNamesToExperiment";
        case 0x0000003C/*CREATEPHENOMENONTYPEINDEX*/:
          return "createPhenomenonTypeIndex";
        case 0x0000003D/*CREATEPHENOMENONTYPE*/:
          return "createPhenomenonType";
        case 0x0000003E/*ACQUIREEXPERIMENTDATA*/:
          return "acquireExperimentData";
        case 0x0000003F/*ADDEXPERIMENT*/:
          return "addExperiment";
        // 0x40 is 64, which addGlobalAttributeIdentifiersToTable sends without a name comment.
        case 0x00000040:
          return "addGlobalAttributeIdentifiersToTable";
        case 0x00000041/*ADDPHENOMENONTYPE*/:
          return "addPhenomenonType";
        case 0x00000042/*CREATEEXPERIMENT*/:
          return "createExperiment";
        case 0x00000043/*CREATEEXPERIMENTFAMILYINDEX*/:
          return "createExperimentFamilyIndex";
        case 0x00000044/*CREATESAMPLECATEGORYOBSERVATIONCOLLECTION*/:
          return "createSampleCategoryObservationCollection";
        case 0x00000045/*DELETEEXPERIMENT*/:
          return "deleteExperiment";
        case 0x00000046/*DELETEGLOBALATTRIBUTE*/:
          return "deleteGlobalAttribute";
        case 0x00000047/*DELETEPHENOMENONTYPE*/:
          return "deletePhenomenonType";
        case 0x00000048/*DELETESAMPLECATEGORYOBSERVATIONCOLLECTION*/:
          return "deleteSampleCategoryObservationCollection";
        case 0x00000049 /*CREATEGLOBALATTRIBUTETYPEINDEX*/:
          return "createGlobalAttributeTypeIndex";
        case 0x0000004A/*MODIFYGLOBALATTRIBUTELIST*/:
          return "modifyGlobalAttributeList";
        case 0x0000004B/*MODIFYGLOBALATTRIBUTES*/:
          return "modifyGlobalAttributes";
        case 0x0000004C/*MODIFYPHENOMENONTYPE*/:
          return "modifyPhenomenonType";
        case 0x0000004D/*MODIFYSAMPLECATEGORYOBSERVATIONCOLLECTION*/:
          return "modifySampleCategoryObservationCollection";
        case 0x0000004E /*CREATEGLOBALATTRIBUTE*/:
          return "createGlobalAttribute";
        case 0x0000004F/*CREATEGLOBALATTRIBUTEIDENTIFIERSFORTABLE*/:
          return "createGlobalAttributeIdentifiersForTable";
        case 0x00000050 /*CREATEPARAMETERFROMEXPERIMENT*/:
          return "createParameterFromExperiment";
        case 0x00000051 /*CREATEOUTPUTFROMEXPERIMENT*/:
          return "createOutputFromExperiment";
        case 0x00000052 /*RESET*/:
          return "reset";
        case 0x00000053 /*ADDSAMPLECATEGORYOBSERVATIONCOLLECTION*/:
          return "addSampleCategoryObservationCollection";
        // Any code without a case lands here and throws RuntimeException with the number appended
        // to the message.
        default:
          throw new RuntimeException("Unrecognized code" + iMethodID);
      }
    }

    /**
     * Ends an exchange by reading the code the server echoes after the result. A mismatch means
     * the stream is out of step, for example because more or fewer result values were read than
     * the server wrote, and it throws before logging. Example: beginRemote(26) expects 26 here,
     * and any other value fails the call even though the result was already parsed.
     */
    private void endRemote(int iMethodID) {
        int iEndMethodID = m_krCommunicator.receiveInteger();
        if (iEndMethodID != iMethodID)
        {
            throw new RuntimeException("Error with remote invocation!");
        }
        System.out.println("<-- " + iMethodID + " " + decode(iMethodID));
        CentralController.logMessage("<-- " + iMethodID + " " + decode(iMethodID));
    }

    /**
     * Handshake under code 0, called only from the public constructor. It carries no arguments or
     * result, only the status and the echo.
     */
    private void constructor() {
      synchronized (this) {
        beginRemote(0/*CONSTRUCTOR*/);
        checkForErrorDuringProcessing();
        endRemote(0/*CONSTRUCTOR*/);
      }
    }

}
