package stubserver;

import java.util.ArrayList;
import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AbstractTable;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Gene;
import mmc.cdl.Primitive;
import mmc.cdl.Query;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.client.Client;
import mmc.client.SocketClient;
import mmc.ui.navigator.ExperimentType;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the server stand-in in this JVM on a free port, once, and connects the program's
 * client to it the way CentralController does. The job tests extend it: each test gets a
 * connected client, whose callback records the progress and answers cancel from cancelFrom
 * percent on, and makes the calls the program makes for a job.
 */
public abstract class TestServer {

    /**
     * Created lazily by the first connect and never stopped or replaced here, so every later test
     * class reuses the same instance and port.
     */
    private static Server server;

    protected SocketClient client;
    /**
     * JUnit 4 builds a new instance for each test method, so this list starts empty in every test
     * and holds the callback's percentages in the order they arrived.
     */
    protected final List<Integer> progress = new ArrayList<Integer>();
    /**
     * Integer.MAX_VALUE can never be reached by a percentage, so jobs run to the end unless a test
     * lowers this before calling run.
     */
    protected int cancelFrom = Integer.MAX_VALUE;

    @Before
    public void connect() throws Exception {
        // The callback reads cancelFrom each time it is called, not when it is created, so a test
        // may change the threshold after connect has run.
        client = connect(new Client.Callback() {
            public int execute(int percent) {
                progress.add(percent);
                return percent >= cancelFrom ? Client.Callback.m_knCancel : Client.Callback.m_knContinueProcessing;
            }
        });
    }

    @After
    public void exit() {
        // Only the client is closed; the static server stays up for the next test.
        client.exit();
    }

    /**
     * Synchronized so two callers cannot both see a null server and start two of them. Port 0 is
     * passed so that a free port is chosen, and getPort then gives the one in use. The environment
     * and repository identifier are set before initialize, the order this method keeps.
     */
    public static synchronized SocketClient connect(Client.Callback callback) throws Exception {
        if (server == null) {
            server = new Server("localhost", 0);
            server.start();
        }
        SocketClient client = new SocketClient(callback, "localhost", server.getPort());
        client.setEnvironment(new Environment());
        client.setDataRepositoryIdentifier(new mmc.cdl.Integer(1303));
        client.initialize();
        return client;
    }

    /**
     * Stores a data set the way Navigator.addExperiment does: a top-level experiment, its primary
     * table (rows = samples, columns = new genes) and one sample name per row. Returns
     * {experiment id, table id}.
     */
    public static int[] addDataSet(SocketClient client, String name, double[][] rows) {
        // Every row must have the same length and there must be at least one row; an empty array
        // fails here with ArrayIndexOutOfBoundsException.
        int columns = rows[0].length;
        List genes = new ArrayList();
        for (int j = 0; j < columns; j++) {
            genes.add(new Gene());
        }
        // One new Gene per column; the returned identifiers are used by position, so identifier j
        // labels column j's vector below.
        List geneIds = client.addGlobalAttributes(genes);
        // The table is built column by column. Vector j gathers rows[0][j] to rows[n-1][j], so
        // {{0}, {1}, {5}, {20}} gives one vector holding 0, 1, 5, 20.
        mmc.cdl.Vector[] vectors = new mmc.cdl.Vector[columns];
        Type[] types = new Type[columns];
        for (int j = 0; j < columns; j++) {
            Primitive[] values = new Primitive[rows.length];
            for (int i = 0; i < rows.length; i++) {
                values[i] = new mmc.cdl.Double(rows[i][j]);
            }
            vectors[j] = new DefaultVector(Type.e_kDouble, (mmc.cdl.Integer) geneIds.get(j),
                new mmc.cdl.Boolean(false), null, new mmc.cdl.Integer(rows.length), values);
            types[j] = Type.e_kDouble;
        }
        DefaultTable table = new DefaultTable(new mmc.cdl.Integer(rows.length), new mmc.cdl.Integer(columns), types, vectors);
        int experiment = client.addExperiment(new mmc.cdl.Integer(0), new mmc.cdl.String(name),
            new mmc.cdl.String(""), new mmc.cdl.Integer(0)).getValue();
        // The returned table id is what run later puts into its query, and ids[1] in the tests.
        int tableId = client.acquireExperimentData(new mmc.cdl.Integer(experiment),
            new DataPackage(new mmc.cdl.Integer(2008), table.getType(), table)).getValue();
        List names = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            // Names run "sample 0", "sample 1", ... in row order.
            names.add(new mmc.cdl.String("sample " + i));
        }
        client.addSampleNamesToExperiment(new mmc.cdl.Integer(experiment), names);
        return new int[] {experiment, tableId};
    }

    protected static mmc.cdl.Integer cdl(int value) {
        return new mmc.cdl.Integer(value);
    }

    /** The calls ExperimentManager.runExperimentCommon makes for one run; returns the outcome. */
    protected int run(int table, DataPackage[] parameters, ServerIdentifier server, ExperimentType type) {
        // The table id is spliced into the query text: table 7 gives "1 CDLQL COMPLETE 7".
        client.setQuery(new Query(new mmc.cdl.String("1 CDLQL COMPLETE " + table)));
        // The count is set first, then each package is handed over at its index 0 to n-1, so the
        // array order is the parameter order the server receives.
        client.setNumberOfParameters(cdl(parameters.length));
        for (int i = 0; i < parameters.length; i++) {
            client.acquireParameterByIndex(cdl(i), parameters[i]);
        }
        client.setNumberOfInputs(cdl(0));
        // A fresh Environment per run, as connect also does, so nothing set by an earlier run
        // carries over.
        client.setEnvironment(new Environment());
        client.setFunction(new mmc.cdl.Function(server, new mmc.cdl.VersionNumber(), type));
        // The status is unwrapped to an int; every job test expects 1500 here.
        return client.evaluateFunction().getValue();
    }

    protected int children(int experiment) {
        // Fetches the experiment anew on every call, so the count includes children added by runs
        // since the last call.
        return client.createExperiment(cdl(experiment)).getNumberOfChildIdentifiers().getValue();
    }

    /** The newest child of an experiment, as Navigator.findLatestChildExperimentIdentifier finds it. */
    protected int latestChild(int experiment) {
        // The last child index is count minus one: with three children it asks for index 2. The
        // experiment is fetched twice, once here and once inside children.
        return client.createExperiment(cdl(experiment)).getChildIdentifier(cdl(children(experiment) - 1)).getValue();
    }

    protected AbstractDataType output(int experiment, int output) {
        // Returns the contained item uncast; callers cast it to the Table, SparseTable, Vector or
        // List they expect.
        return client.createOutputFromExperiment(cdl(experiment), cdl(output)).getContainedDataItem();
    }

    protected static double value(AbstractDataType table, int row, int column) {
        // The argument must be an AbstractTable or the cast throws ClassCastException; the element
        // is converted to double whatever primitive type it holds.
        return Primitives.doubleValue(Tables.getElement((AbstractTable) table, cdl(row), cdl(column)));
    }
}
