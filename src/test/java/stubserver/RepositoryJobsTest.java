/*
 * Checks that the program's SocketClient and the server in TestServer store and read back
 * repository data correctly. Each test first adds its own data set with addDataSet; ids[0] is the
 * experiment family and ids[1] is its table. The test then calls client methods and compares what
 * comes back. The run test registers a function that reports progress. It then relies on
 * TestServer's run, its progress list and its cancelFrom threshold to check both a completed run
 * and a cancelled one. The last test shows that error answers throw, while the connection remains
 * usable for later calls.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import mmc.cdl.AbstractTable;
import mmc.cdl.AnnotatedData;
import mmc.cdl.DataPackage;
import mmc.cdl.Experiment;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.Index;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.TableMetaData;
import mmc.ui.navigator.ExperimentType;
import mmc.util.MapEntry;
import mmc.util.QueryDataPackageCreator;

import org.junit.Test;

/**
 * The repository jobs, each driven through the program's SocketClient against the server
 * stand-in: what the experiment tree, summary, table view, annotation editor, variable and gene
 * list views read and write, and a function run with progress and cancel.
 */
public class RepositoryJobsTest extends TestServer {

    /**
     * Four rows by three columns, so every stored table has 4 samples and 3 genes.
     */
    private static final double[][] DATA = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {10, 11, 12}};

    /**
     * Wraps a Java string into the program's own string type, which the client methods take.
     */
    private static mmc.cdl.String cdl(String value) {
        return new mmc.cdl.String(value);
    }

    /**
     * Builds a new family index on every call and searches it by position. Returns null when no
     * entry has the identifier, for example after the family has been deleted.
     */
    private Index.Entry familyEntry(int experiment) {
        Index index = client.createExperimentFamilyIndex();
        for (int i = 0; i < index.getNumberOfEntries().getValue(); i++) {
            if (index.getEntry(cdl(i)).getIdentifier().getValue() == experiment) {
                return index.getEntry(cdl(i));
            }
        }
        return null;
    }

    /** Job 17: the tree lists the stored data set with one primary table, and its summary reads the metadata. */
    @Test
    public void experimentTreeAndSummaryShowTheStoredDataSet() {
        int[] ids = addDataSet(client, "tree", DATA);
        assertEquals("tree", familyEntry(ids[0]).getName().getString());
        Experiment experiment = client.createExperiment(cdl(ids[0]));
        assertEquals(ids[0], experiment.getFamilyIdentifier().getValue());
        assertEquals(1, experiment.getNumberOfTableIdentifiers().getValue());
        TableMetaData metaData = client.createTableMetaData(experiment.getTableIdentifier(cdl(0)));
        assertEquals(ids[0], metaData.getExperimentIdentifier().getValue());
        // The semantic type identifier must match the one that addDataSet stores.
        assertEquals(2008, metaData.getSemanticTypeIdentifier().getValue());
        assertEquals(4, metaData.getNumberOfRows().getValue());
        assertEquals(3, metaData.getNumberOfColumns().getValue());
        // A freshly added table has no parameters.
        assertEquals(0, client.createTableParameters(cdl(ids[1])).size());
    }

    /** Job 30: the table view reads the table, its gene columns and its sample names back. */
    @Test
    public void tableViewReadsTableGenesAndSampleNames() {
        int[] ids = addDataSet(client, "view", DATA);
        AbstractTable table = (AbstractTable) client.createRawTable(cdl(ids[1])).getContainedDataItem();
        assertEquals(4, table.getNumberOfRows().getValue());
        List genes = client.createGlobalAttributeIdentifiersForTable(cdl(ids[1]));
        assertEquals(3, genes.size());
        // The genes are table columns, and each one resolves to a gene attribute.
        assertTrue(client.createGlobalAttribute((mmc.cdl.Integer) genes.get(2)) instanceof mmc.cdl.Gene);
        List names = client.createSampleNamesForExperiment(cdl(ids[0]));
        // Sample names count from 0, so index 3 is sample 3.
        assertEquals("sample 3", ((mmc.cdl.String) names.get(3)).getString());
    }

    /** Job 19: table, row and gene annotations are stored, read with the table, changed and deleted. */
    @Test
    public void annotationsOfTablesSamplesAndGenes() {
        int[] ids = addDataSet(client, "annotated", DATA);
        mmc.cdl.Integer gene = (mmc.cdl.Integer) client.createGlobalAttributeIdentifiersForTable(cdl(ids[1])).get(1);
        // The call returns the new row annotation's identifier, which the modify and delete steps
        // below use.
        int row = client.addRowAnnotation(cdl(2), cdl(ids[1]), cdl("outlier"), cdl("check")).getValue();
        client.addTableAnnotation(cdl(ids[1]), cdl("batch"), cdl("first run"));
        client.addColumnAnnotation(new mmc.cdl.Boolean(true), gene, cdl(1), cdl(0), cdl("marker"), cdl("known"));
        AnnotatedData data = client.createAnnotatedData(cdl(ids[1]));
        assertEquals(1, data.getTableAnnotations().length);
        assertEquals(2, data.getRowAnnotations()[0].getRowIdentifier().getValue());
        assertEquals("marker", data.getColumnAnnotations()[0].getSubject().getString());
        assertEquals(1, client.createColumnAnnotationsForAttribute(gene).size());

        // The changed annotation uses the same row and identifier; the subject comes back as fine,
        // as the next assertion checks.
        RowAnnotation changed = new RowAnnotation(cdl(2), cdl(ids[1]), cdl(row), cdl(""), cdl(""), cdl(""), cdl("fine"), cdl(""));
        assertTrue(client.modifyRowAnnotation(changed));
        assertEquals("fine", ((RowAnnotation) client.createRowAnnotations(cdl(ids[1])).get(0)).getSubject().getString());
        assertTrue(client.deleteRowAnnotation(cdl(row)));
        // A second delete of the same identifier answers false rather than throwing.
        assertFalse(client.deleteRowAnnotation(cdl(row)));
        assertEquals(0, client.createRowAnnotations(cdl(ids[1])).size());
    }

    /** Jobs 14, 15, 37, 38: variables of a family are listed, read, renamed, and go with the family. */
    @Test
    public void variablesBelongToTheirFamily() {
        int[] ids = addDataSet(client, "variables", DATA);
        NominalPhenomenonType.Entry[] categories = {
            new NominalPhenomenonType.Entry(cdl(0), cdl("healthy")), new NominalPhenomenonType.Entry(cdl(1), cdl("ill"))};
        // A nominal type with the two categories 0 and 1; the returned identifier links the
        // variable to it.
        int type = client.addPhenomenonType(new NominalPhenomenonType(cdl(0), cdl("state"), cdl(""), cdl(""), cdl(""), cdl(""),
            cdl(0), null, cdl(0), null, cdl(0), null, cdl(0), null, cdl(2), categories)).getValue();
        assertEquals("state", client.createPhenomenonType(cdl(type)).getPhenomenonTypeName().getString());
        Map.Entry[] samples = new Map.Entry[4];
        for (int i = 0; i < 4; i++) {
            // Sample i gets category i % 2, so the pattern is healthy, ill, healthy, ill.
            samples[i] = new MapEntry(cdl(i), cdl(i % 2));
        }
        int variable = client.addSampleCategoryObservationCollection(new NominalSampleCategoryObservationCollection(cdl(0), cdl(type),
            cdl(ids[0]), cdl(3003), cdl("state"), cdl(""), cdl(""), cdl(""), cdl(""), cdl(4), samples)).getValue();
        // A positive identifier means the variable was stored.
        assertTrue(variable > 0);

        SampleCategoryObservationCollection stored = client.createSampleCategoryObservationCollection(cdl(variable));
        assertTrue(stored instanceof NominalSampleCategoryObservationCollection);
        // The rename is made on the read-back object, then written back with modify.
        stored.setObservationName(cdl("disease state"));
        assertTrue(client.modifySampleCategoryObservationCollection(stored));
        SampleCategoryObservationCollectionIndex index = client.createFamilyCategoryObservationCollectionIndex(cdl(ids[0]));
        assertEquals(1, index.getNumberOfEntries().getValue());
        assertEquals("disease state", index.getEntryByIndex(cdl(0)).getObservationName().getString());

        // Deleting the family must also remove its variables, so the index comes back empty.
        assertTrue(client.deleteExperiment(cdl(ids[0])));
        assertEquals(0, client.createFamilyCategoryObservationCollectionIndex(cdl(ids[0])).getNumberOfEntries().getValue());
    }

    /** Jobs 16, 43, 44: a gene list gets an identifier, is listed, renamed and deleted. */
    @Test
    public void geneListsAreCreatedEditedAndDeleted() {
        int[] ids = addDataSet(client, "lists", DATA);
        List genes = client.createGlobalAttributeIdentifiersForTable(cdl(ids[1]));
        // The list holds genes 0 and 2, with its count (2) given explicitly.
        GlobalAttributeList list = new GlobalAttributeList(cdl(0), cdl("up"), cdl(""), cdl(""), cdl(""), cdl(""),
            cdl(2), new mmc.cdl.Integer[] {(mmc.cdl.Integer) genes.get(0), (mmc.cdl.Integer) genes.get(2)});
        int id = client.addGlobalAttributeList(list).getValue();
        assertTrue(id > 0);
        GlobalAttributeList stored = client.createGlobalAttributeList(cdl(id));
        assertEquals(2, stored.getGlobalAttributeIdentifiers().size());
        stored.setListName(cdl("up regulated"));
        assertTrue(client.modifyGlobalAttributeList(stored));
        assertEquals("up regulated", client.createGlobalAttributeList(cdl(id)).getListName().getString());
        assertTrue(client.deleteGlobalAttributeList(cdl(id)));
        // After the delete, the list no longer exists and the same call answers false.
        assertFalse(client.deleteGlobalAttributeList(cdl(id)));
    }

    /**
     * A run reports progress to the client's callback, resolves a query package, and stores its
     * result as a child; a cancel answered to a callback stores nothing. Job 18 on the result:
     * rename it, then deleting the data set removes the whole family, and identifiers go on
     * increasing.
     */
    @Test
    public void runCancelRenameAndDeleteFamily() {
        // The registered function reports 25, 50 and 75, and stops as soon as progress answers
        // false. Only a run that is never cancelled sets its output from parameter 20000.
        Functions.register(new int[] {ServerIdentifier.e_kTestExampleServer.getValue()}, new Function() {
            public void evaluate(Run run) {
                for (int percent = 25; percent < 100; percent += 25) {
                    if (!run.progress(percent)) {
                        return;
                    }
                }
                run.setOutput(2008, run.getParameter(20000));
            }
        });
        int[] ids = addDataSet(client, "runs", DATA);
        DataPackage[] parameters = {QueryDataPackageCreator.createExtendedOutputQuery(ids[0], 2008, 20000)};

        // The 0 and 100 in the progress list do not come from the function, which reports only 25,
        // 50 and 75.
        assertEquals(1500, run(ids[1], parameters, ServerIdentifier.e_kTestExampleServer, ExperimentType.e_kNormalization));
        assertEquals("[0, 25, 50, 75, 100]", progress.toString());
        Experiment parent = client.createExperiment(cdl(ids[0]));
        // The completed run stored its result as the family's first child.
        int child = parent.getChildIdentifier(cdl(0)).getValue();
        assertEquals(ExperimentType.e_kNormalization.getValue(), client.createExperiment(cdl(child)).getTypeIdentifier().getValue());
        assertEquals(DATA.length, client.createSampleNamesForExperiment(cdl(child)).size());
        assertEquals(2002, client.createParameterFromExperiment(cdl(child), cdl(2002)).getIdentifier().getValue());
        assertTrue(client.setExperimentName(cdl(child), cdl("normalized")));
        // Renaming identifier 0 also answers true, as this assertion requires.
        assertTrue(client.setExperimentName(cdl(0), cdl("not attached yet")));
        assertEquals("normalized", client.createExperiment(cdl(child)).getName().getString());

        // With cancelFrom at 50, the callback cancels when 50 is reported, so the function returns
        // without output. The progress list ends at 50 and no second child is stored.
        cancelFrom = 50;
        progress.clear();
        assertEquals(1501, run(ids[1], parameters, ServerIdentifier.e_kTestExampleServer, ExperimentType.e_kNormalization));
        assertEquals("[0, 25, 50]", progress.toString());
        // Still one child: the cancelled run stored nothing.
        assertEquals(1, children(ids[0]));

        assertTrue(client.deleteExperiment(cdl(ids[0])));
        assertEquals(null, familyEntry(ids[0]));
        // Fetching the child of a deleted family throws; reaching fail means it was still stored.
        try {
            client.createExperiment(cdl(child));
            fail("the child went with its family");
        } catch (RuntimeException expected) {
        }
        // New identifiers keep growing past those of deleted experiments, so deleted identifiers
        // are not handed out again.
        assertTrue(addDataSet(client, "later", DATA)[0] > child);
    }

    /** An unknown identifier answers an error status; the client throws and the next call still works. */
    @Test
    public void unknownIdentifiersAnswerAnErrorAndKeepTheConnection() {
        try {
            client.createTableMetaData(cdl(999999));
            fail("no such table");
        } catch (RuntimeException expected) {
            // An unknown table identifier comes back as an error status, which the client turns
            // into a RuntimeException with this message.
            assertTrue(expected.getMessage().startsWith("Unrecognized error code from socket client"));
        }
        try {
            client.addExperiment(cdl(99), cdl("bad type"), cdl(""), cdl(0));
            fail("no such experiment type");
        } catch (RuntimeException expected) {
        }
        // Deleting an unknown experiment answers false instead of throwing.
        assertFalse(client.deleteExperiment(cdl(999999)));
        // The data set can still be added after the errors, which shows the connection still
        // works.
        assertTrue(addDataSet(client, "after errors", DATA)[1] > 0);
    }
}
