package stubserver.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import mmc.ProgramRun;
import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Pair;
import mmc.cdl.Primitive;
import mmc.cdl.ServerIdentifier;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultVector;
import mmc.cdl.helper.Primitives;
import mmc.cdl.helper.Tables;
import mmc.domain.observation.CDLObservationUtilities;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.table.adapter.TableModelToCDLTableAdapter;
import mmc.ui.CentralController;
import mmc.ui.navigator.ExperimentNode;
import mmc.ui.navigator.ExperimentType;
import mmc.ui.navigator.ServiceAgent;
import mmc.ui.parameters.apriori.AprioriParameterView;
import mmc.ui.parameters.apriori.AprioriParameters;
import mmc.ui.parameters.classification.ClassifyParameterModel;
import mmc.ui.parameters.classification.TrainClassifierParameterModel;
import mmc.ui.parameters.ibis.ComboBoxDisplayItem;
import mmc.ui.parameters.ibis.IBISCreateClassifierParameterView;
import mmc.ui.parameters.ibis.IBISParameterModel;
import mmc.ui.parameters.ibis.IBISParameterView;
import mmc.ui.parameters.ibis.VariableDisplayItem;
import mmc.ui.util.ErrorPane;
import mmc.ui.util.NumericTextField;
import mmc.ui.parameters.slam.SLAMParameterModel;
import mmc.util.QueryDataPackageCreator;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubserver.TestServer;

/**
 * The classifier, association, IBIS and decision-tree jobs, each run with the parameter packages
 * its dialog sends, through the program's SocketClient against the server stand-in, and read back
 * the way the navigator and the viewers read them. The data: samples of class 1 have gene 1 near
 * 1, those of class 2 near 5; genes 0 and 2 do not tell the classes apart. The cases whose
 * dialog choices count run the program itself, once for the class (see {@link ProgramRun}).
 */
public class ClassificationJobsTest extends TestServer {

    private static final double[][] DATA = {
        {3.1, 1.0, 7.2}, {2.9, 5.1, 6.8}, {3.0, 0.8, 7.1}, {3.2, 4.9, 7.0},
        {2.8, 1.2, 6.9}, {3.1, 5.2, 7.1}, {3.0, 0.9, 7.0}, {2.9, 4.8, 6.9}};
    private static final int[] CLASSES = {1, 2, 1, 2, 1, 2, 1, 2};
    private static final double[][] NEW = {{3.0, 5.0, 7.0}, {3.0, 1.1, 7.0}, {2.9, 4.7, 6.8}};

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** The jobs that go through the program's dialogs run in a program of their own (see {@link ProgramRun}). */
    @BeforeClass
    public static void runTheProgram() throws Exception {
        ProgramRun.start(folder.getRoot(), ClassificationJobsTest.class);
    }

    public static void main(String[] args) {
        ProgramRun.run(ClassificationJobsTest.class, new String[0], new String[][] {{"tree", "treeOnTheChosenVariable"}, {"unknown", "treeWithoutAVariableToLearn"},
            {"background", "backgroundClassAfterARefusedValue"}});
    }

    private static DataPackage parameter(int identifier, AbstractDataType value) {
        return new DataPackage(cdl(identifier), value.getType(), value);
    }

    /** The category vector the variable pickers send (IBIS, decision trees, SLAM). */
    private static mmc.cdl.Vector categories(Type type) {
        Primitive[] values = new Primitive[CLASSES.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = type == Type.e_kInteger ? (Primitive) cdl(CLASSES[i]) : new mmc.cdl.Double(CLASSES[i]);
        }
        return new DefaultVector(type, cdl(0), new mmc.cdl.Boolean(false), null, cdl(values.length), values);
    }

    /** The training parameters the classifier dialog holds for the data set and its variable. */
    private static TrainClassifierParameterModel training(boolean svm) {
        TrainClassifierParameterModel model = new TrainClassifierParameterModel();
        model.setDatasetDimensions(DATA.length, DATA[0].length);
        DoubleEditableTableModel categories = new DoubleEditableTableModel();
        categories.setRowCount(CLASSES.length);
        categories.setColumnCount(1);
        for (int i = 0; i < CLASSES.length; i++) {
            categories.setValueAt(i, 0, new Double(CLASSES[i]));
        }
        model.setTrainingCategory(new TableModelToCDLTableAdapter(categories));
        model.setNumberOfComponentClassifiers(4);
        model.setNumberOfHiddenUnits(2);
        model.setMaximumNumberOfTrainingIterations(30);
        model.setRandomSeed(7);
        model.setSVMEnabled(svm);
        return model;
    }

    /** The packages Navigator.addClassifyExperimentImpl sends for a classifier experiment. */
    private DataPackage[] classifying(int classifier, TrainClassifierParameterModel training) {
        List packages = new ArrayList();
        packages.add(client.createParameterFromExperiment(cdl(classifier), cdl(20000)));
        for (int m = 0; m < 4; m++) {
            packages.add(QueryDataPackageCreator.createExtendedOutputQuery(classifier, 20100 + 10 * m, 20100 + 10 * m));
        }
        packages.add(client.createParameterFromExperiment(cdl(classifier), cdl(20011)));
        packages.add(client.createParameterFromExperiment(cdl(classifier), cdl(20007)));
        packages.add(new DataPackage(cdl(23000), Type.e_kBoolean, new mmc.cdl.Boolean(training.getSVMEnabled())));
        DataPackage[] names = new ClassifyParameterModel().getParameters();
        packages.add(names[0]);
        packages.add(names[1]);
        return (DataPackage[]) packages.toArray(new DataPackage[0]);
    }

    /**
     * Jobs 66, 67, 69, 70: a committee of four networks learns the classes; every sample is
     * called right (output 20050), each member's mean squared error falls, and classifying new
     * samples with the stored networks calls them right too (output 2008).
     */
    @Test
    public void neuralNetworkCommitteeLearnsAndClassifies() {
        int[] ids = addDataSet(client, "ann", DATA);
        TrainClassifierParameterModel model = training(false);
        assertEquals(1500, run(ids[1], model.getParameters(), ServerIdentifier.e_kTrainClassifierServer, ExperimentType.e_kTrainClassifier));
        int classifier = latestChild(ids[0]);
        for (int i = 0; i < CLASSES.length; i++) {
            assertEquals(CLASSES[i], value(output(classifier, 20050), i, 0), 0);
        }
        AbstractDataType votes = output(classifier, 20102);
        assertEquals(8, ((mmc.cdl.AbstractTable) votes).getNumberOfRows().getValue());
        assertTrue(value(votes, 1, 1) > 0.5);
        AbstractDataType errors = output(classifier, 20134);
        int last = ((mmc.cdl.AbstractTable) errors).getNumberOfRows().getValue() - 1;
        assertTrue(value(errors, last, 0) < value(errors, 0, 0));

        int[] fresh = addDataSet(client, "new", NEW);
        assertEquals(1500, run(fresh[1], classifying(classifier, model), ServerIdentifier.e_kClassifyServer, ExperimentType.e_kClassify));
        AbstractDataType calls = output(latestChild(fresh[0]), 2008);
        assertEquals(2, value(calls, 0, 0), 0);
        assertEquals(1, value(calls, 1, 0), 0);
        assertEquals(2, value(calls, 2, 0), 0);
    }

    /** Job 68: a committee of radial-kernel support vector machines calls every sample right. */
    @Test
    public void supportVectorMachineCommitteeLearns() {
        int[] ids = addDataSet(client, "svm", DATA);
        TrainClassifierParameterModel model = training(true);
        model.setSVMKernelType(2);
        assertEquals(1500, run(ids[1], model.getParameters(), ServerIdentifier.e_kTrainClassifierServer, ExperimentType.e_kTrainClassifier));
        for (int i = 0; i < CLASSES.length; i++) {
            assertEquals(CLASSES[i], value(output(latestChild(ids[0]), 20050), i, 0), 0);
        }
    }

    /**
     * Job 65: on discretized data (gene 1 is bin 0 in class 1 and bin 1 in class 2) Apriori finds
     * the rule gene 1 = 0 => gene 0 = 2 with the support of all four class 1 samples.
     */
    @Test
    public void aprioriFindsTheRulesOfTheDiscretizedData() {
        double[][] bins = {{2, 0, 1}, {1, 1, 1}, {2, 0, 0}, {1, 1, 0}, {2, 0, 1}, {0, 1, 1}, {2, 0, 0}, {1, 1, 1}};
        int[] ids = addDataSet(client, "bins", bins);
        AprioriParameters model = new AprioriParameters();
        model.setNumberOfTableRows(8);
        model.setNumberOfTableColumns(3);
        model.setRuleMinimumSupport(4);
        model.setMinimumConfidence(1.0);
        model.setPredictionMode(false);
        assertEquals(1500, run(ids[1], model.getParameters(), ServerIdentifier.e_kAprioriServer, ExperimentType.e_kApriori));
        mmc.cdl.AbstractTable rules = (mmc.cdl.AbstractTable) output(latestChild(ids[0]), 2008);
        assertEquals(2, rules.getNumberOfRows().getValue());
        boolean found = false;
        for (int r = 0; r < 2; r++) {
            found |= Tables.getElement(rules, cdl(r), cdl(2)) == null && value(rules, r, 0) == 2 && value(rules, r, 1) == 0;
        }
        assertTrue(found);
    }

    /** The Apriori dialog shows the operation mode of a model loaded from its packages. */
    @Test
    public void aprioriDialogShowsTheDiscoveryModeOfItsModel() {
        final AprioriParameters model = new AprioriParameters();
        model.setParameter(new DataPackage(AprioriParameters.e_kOperationMode, Type.e_kInteger, AprioriParameters.e_kDiscoveryMode));
        final JRadioButton[] discovery = new JRadioButton[1];
        ProgramRun.onEventThread(new Runnable() { public void run() {
            AprioriParameterView view = new AprioriParameterView();
            view.setParameterModel(model);
            discovery[0] = (JRadioButton) ProgramRun.find(view, JRadioButton.class, "Discovery");
        } });
        assertTrue(discovery[0].isSelected());
    }

    /**
     * Jobs 62, 63: SLAM finds the gene that tells the classes apart, in each class with the
     * support of its four samples and Matthews correlation 1, as the association viewer reads it.
     */
    @Test
    public void slamFindsTheAssociationOfEachClass() {
        double[][] bins = {{0, 0, 1}, {1, 1, 1}, {1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {1, 1, 1}, {1, 0, 0}, {0, 1, 0}};
        int[] ids = addDataSet(client, "slam", bins);
        SLAMParameterModel model = new SLAMParameterModel();
        model.setParameter(parameter(12023, categories(Type.e_kDouble)));
        model.setParameter(parameter(12000, cdl(50)));
        model.setParameter(parameter(12001, cdl(4)));
        model.setParameter(parameter(12003, cdl(1)));
        model.setParameter(parameter(12021, cdl(3)));
        assertEquals(1500, run(ids[1], model.getParameters(), ServerIdentifier.e_kSLAMServer, ExperimentType.e_kSLAM));
        int slam = latestChild(ids[0]);
        assertEquals(2, ((mmc.cdl.Integer) output(slam, 12201)).getValue());
        mmc.cdl.List associations = (mmc.cdl.List) output(slam, 12200);
        for (int a = 0; a < 2; a++) {
            mmc.cdl.List association = (mmc.cdl.List) associations.getElement(cdl(a));
            assertEquals(4, association.getNumberOfElements().getValue());
            assertEquals(1, ((mmc.cdl.Integer) ((Pair) association.getElement(cdl(0))).getSecondElement()).getValue());
            assertEquals(4, ((mmc.cdl.Double) ((Pair) association.getElement(cdl(2))).getFirstElement()).getValue(), 0);
            assertEquals(1, ((mmc.cdl.Double) ((Pair) association.getElement(cdl(3))).getFirstElement()).getValue(), 1e-12);
        }
    }

    /** The packages an IBIS dialog sends: LDA, the procedure, the variable, two members, one gene. */
    private static List ibis(int procedure) {
        List packages = new ArrayList();
        packages.add(parameter(24000, cdl(24200)));
        packages.add(parameter(24007, cdl(procedure)));
        packages.add(parameter(24003, cdl(2)));
        packages.add(parameter(24004, new mmc.cdl.Double(0.1)));
        packages.add(parameter(24005, cdl(1)));
        packages.add(parameter(24014, cdl(5)));
        packages.add(parameter(24012, new mmc.cdl.Double(0.66)));
        if (procedure != 24301) {
            packages.add(parameter(24001, categories(Type.e_kInteger)));
        }
        return packages;
    }

    /**
     * Jobs 71-74: the IBIS search ranks gene 1 first with no error of cross-validation; a
     * classifier on gene 1 calls the samples right, and its gradient over gene 1 from 0 to 6
     * votes for class 1 at 0 and for class 2 at 6, with the class identifiers in row 0 of 2008.
     */
    @Test
    public void ibisSearchFindsTheGeneAndItsClassifierPredicts() {
        int[] ids = addDataSet(client, "ibis", DATA);
        List search = ibis(24300);
        assertEquals(1500, run(ids[1], (DataPackage[]) search.toArray(new DataPackage[0]), ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISSearch));
        int result = latestChild(ids[0]);
        int gene = (int) value(output(result, 2008), 0, 0);
        assertEquals(((mmc.cdl.Integer) client.createGlobalAttributeIdentifiersForTable(cdl(ids[1])).get(1)).getValue(), gene);
        assertEquals(1.0, Primitives.doubleValue(((mmc.cdl.Vector) output(result, 24902)).getElement(cdl(0))), 0);

        List create = ibis(24302);
        create.add(parameter(24013, new DefaultVector(Type.e_kInteger, cdl(0), new mmc.cdl.Boolean(false), null, cdl(1), new Primitive[] {cdl(gene)})));
        assertEquals(1500, run(ids[1], (DataPackage[]) create.toArray(new DataPackage[0]), ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISClassifier));
        int classifier = latestChild(ids[0]);
        List predict = ibis(24301);
        int[] queried = {24008, 24009, 24011, 24903, 24015};
        for (int q = 0; q < queried.length; q++) {
            predict.add(QueryDataPackageCreator.createExtendedOutputQuery(classifier, queried[q], queried[q]));
        }
        predict.add(create.get(create.size() - 1));
        List named = new ArrayList(predict);
        named.add(parameter(24017, cdl(0)));
        assertEquals(1500, run(ids[1], (DataPackage[]) named.toArray(new DataPackage[0]), ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISPredict));
        mmc.cdl.Vector calls = (mmc.cdl.Vector) output(latestChild(ids[0]), 24906);
        for (int i = 0; i < CLASSES.length; i++) {
            assertEquals(CLASSES[i], Primitives.intValue(calls.getElement(cdl(i))));
        }

        predict.add(parameter(24400, new mmc.cdl.Boolean(true)));
        predict.add(parameter(24401, new mmc.cdl.Double(0)));
        predict.add(parameter(24403, new mmc.cdl.Double(6)));
        predict.add(parameter(24405, cdl(3)));
        assertEquals(1500, run(ids[1], (DataPackage[]) predict.toArray(new DataPackage[0]), ServerIdentifier.e_kIBISServer, ExperimentType.e_kIBISPredict));
        int gradient = latestChild(ids[0]);
        assertEquals("1.0 2.0", value(output(gradient, 2008), 0, 0) + " " + value(output(gradient, 2008), 0, 1));
        AbstractDataType votes = output(gradient, 24905);
        assertTrue(value(votes, 0, 0) > 0.99 && value(votes, 2, 1) > 0.99);
    }

    /**
     * Jobs 71 and 73 from their dialogs: the background class chosen for the uniform/Gaussian
     * classifier is the one the model keeps and the dialog shows after the dialog refuses a value.
     */
    @Test
    public void ibisDialogsKeepTheChosenBackgroundClassAfterARefusedValue() {
        assertEquals("search 2 2 2 create 2 2 2", ProgramRun.seen("background.classes"));
    }

    private static void backgroundClassAfterARefusedValue() throws Exception {
        String[] alpha = new String[DATA.length];
        for (int i = 0; i < DATA.length; i++) {
            alpha[i] = CLASSES[i] == 1 ? "a" : "b";
        }
        ExperimentNode node = ProgramRun.addDataSet("background", new String[] {"YAL001C", "YAL002W", "YAL003W"}, DATA, null, null);
        final ServiceAgent agent = (ServiceAgent) node.getUserObject();
        addVariable(node, "alpha", alpha);
        ProgramRun.select(node);
        CentralController.addIBISExperiment();
        final Window dialog = ProgramRun.showing("IBIS Classifier Search");
        String classes = "search " + keptBackgroundClass((IBISParameterView) ProgramRun.find(dialog, IBISParameterView.class, null));
        ProgramRun.onEventThread(new Runnable() { public void run() {
            ((AbstractButton) ProgramRun.find(dialog, JButton.class, "Cancel")).doClick();
        } });
        final IBISParameterView[] create = new IBISParameterView[1];
        ProgramRun.onEventThread(new Runnable() { public void run() {
            create[0] = new IBISCreateClassifierParameterView();
            create[0].setGeneExpressionTableIdentifier(agent.getTableIdentifier());
        } });
        ProgramRun.record("classes", classes + " create " + keptBackgroundClass(create[0]));
    }

    /**
     * Chooses the uniform/Gaussian classifier and the last background class, then enters a minimum
     * standard deviation of 0, which the view refuses; gives the chosen class, the model's and the
     * one shown.
     */
    private static String keptBackgroundClass(final IBISParameterView view) throws Exception {
        final JComboBox background = (JComboBox) ((JLabel) ProgramRun.find(view, JLabel.class, IBISParameterView.m_ksBackgroundClassLabelString)).getLabelFor();
        final JTextField deviation = ((NumericTextField) ((JLabel) ProgramRun.find(view, JLabel.class, IBISParameterView.m_ksMinimumStandardDeviationLabelString)).getLabelFor()).getValueField();
        final int[] chosen = new int[1];
        ProgramRun.onEventThread(new Runnable() { public void run() {
            ((AbstractButton) ProgramRun.find(view, JRadioButton.class, IBISParameterView.m_ksUniformGaussianLabel)).doClick();
            background.setSelectedIndex(background.getItemCount() - 1);
            chosen[0] = ((ComboBoxDisplayItem) background.getSelectedItem()).getIdentifier();
            deviation.setText("0");
        } });
        SwingUtilities.invokeLater(new Runnable() { public void run() { deviation.postActionEvent(); } });
        final Component error = shown(ErrorPane.class);
        ProgramRun.onEventThread(new Runnable() { public void run() {
            ((AbstractButton) ProgramRun.find(error, JButton.class, "OK")).doClick();
        } });
        final String[] kept = new String[1];
        ProgramRun.onEventThread(new Runnable() { public void run() {
            kept[0] = chosen[0] + " " + ((IBISParameterModel) view.getParameterModel()).getBackgroundClass() + " "
                + ((ComboBoxDisplayItem) background.getSelectedItem()).getIdentifier();
        } });
        return kept[0];
    }

    /**
     * Job 75: with Gini the tree's root splits gene 1 halfway between the classes (1.2 and 4.8);
     * below go the class 1 samples, and both leaves are pure, each naming a sample of its class.
     */
    @Test
    public void decisionTreeSplitsOnTheGeneThatSeparatesTheClasses() {
        int[] ids = addDataSet(client, "tree", DATA);
        DataPackage[] parameters = {parameter(25000, new mmc.cdl.Boolean(true)), parameter(25100, cdl(-1)),
            parameter(25101, categories(Type.e_kInteger)), parameter(25102, cdl(25500)),
            parameter(25104, new mmc.cdl.Double(0.9))};
        assertEquals(1500, run(ids[1], parameters, ServerIdentifier.e_kDecisionTreeServer, ExperimentType.e_kTrainDecisionTreeExperiment));
        AbstractDataType tree = output(latestChild(ids[0]), 2008);
        assertEquals(3, ((mmc.cdl.AbstractTable) tree).getNumberOfRows().getValue());
        assertEquals("1 2 1", (int) value(tree, 0, 1) + " " + (int) value(tree, 0, 2) + " " + (int) value(tree, 0, 3));
        assertEquals(3.0, value(tree, 0, 0), 1e-9);
        assertEquals(1, CLASSES[(int) value(tree, 1, 3)]);
        assertEquals(2, CLASSES[(int) value(tree, 2, 3)]);
        assertEquals(-1, (int) value(tree, 1, 1));
    }

    /**
     * Job 75 from its dialog: the variable "beta" chosen instead of the first one, "alpha", is the
     * one the tree learns, so its root splits gene 2 (high in the last four samples), not gene 1.
     */
    @Test
    public void decisionTreeLearnsTheVariableChosenInItsDialog() {
        assertEquals("2", ProgramRun.seen("tree.root split"));
    }

    /** A data set of DATA's samples whose gene 2 is high in the last four, with the variables alpha (CLASSES) and beta. */
    private static void treeOnTheChosenVariable() throws Exception {
        double[][] data = new double[DATA.length][];
        String[] alpha = new String[DATA.length];
        String[] beta = new String[DATA.length];
        for (int i = 0; i < DATA.length; i++) {
            data[i] = new double[] {DATA[i][0], DATA[i][1], DATA[i][2] + (i < 4 ? 0 : 2)};
            alpha[i] = CLASSES[i] == 1 ? "a" : "b";
            beta[i] = i < 4 ? "a" : "b";
        }
        ExperimentNode node = ProgramRun.addDataSet("variables", new String[] {"YAL001C", "YAL002W", "YAL003W"}, data, null, null);
        addVariable(node, "alpha", alpha);
        addVariable(node, "beta", beta);
        ProgramRun.select(node);
        CentralController.addDecisionTreeExperiment();
        final JComboBox variables = (JComboBox) shown(JComboBox.class);
        ProgramRun.onEventThread(new Runnable() { public void run() {
            for (int i = 0; i < variables.getItemCount(); i++) {
                if ("beta".equals(((VariableDisplayItem) variables.getItemAt(i)).getDisplayText())) {
                    variables.setSelectedIndex(i);
                }
            }
        } });
        ProgramRun.answer(new String[] {"button:OK"});
        int table = ((ServiceAgent) ProgramRun.child(node, "Decision Tree Training", 1).getUserObject()).getTableIdentifier();
        mmc.cdl.AbstractTable tree = (mmc.cdl.AbstractTable) CentralController.getDataRepository().createRawTable(cdl(table)).getContainedDataItem();
        ProgramRun.record("root split", "" + Primitives.intValue(Tables.getElement(tree, cdl(0), cdl(3))));
    }

    /**
     * Job 75's dialog on a data set whose only variable has a sample of unknown class, which a tree
     * cannot learn: the dialog opens all the same, with nothing to choose, and can be cancelled.
     */
    @Test
    public void decisionTreeDialogOpensWithoutAVariableToLearn() {
        assertTrue(ProgramRun.seen("unknown.dialog").indexOf("The decision tree is trained to predict") >= 0);
    }

    private static void treeWithoutAVariableToLearn() throws Exception {
        String[] classes = new String[DATA.length];
        for (int i = 0; i < DATA.length; i++) {
            classes[i] = i == 0 ? "Unknown" : CLASSES[i] == 1 ? "a" : "b";
        }
        ExperimentNode node = ProgramRun.addDataSet("unknown", new String[] {"YAL001C", "YAL002W", "YAL003W"}, DATA, null, null);
        addVariable(node, "gamma", classes);
        ProgramRun.select(node);
        ProgramRun.answer(new String[] {"record:dialog", "button:Cancel"});
        CentralController.addDecisionTreeExperiment();
        ProgramRun.waitFor(new ProgramRun.Condition() { public boolean holds() { return ProgramRun.recorded("unknown.dialog") != null; } });
    }

    /** Gives the data set's samples a variable of the classes a and b, as the Create Variable dialog makes it. */
    private static void addVariable(ExperimentNode node, String name, String[] classes) {
        int experiment = ((ServiceAgent) node.getUserObject()).getExperimentIdentifier();
        CDLObservationUtilities.makeCDLCategoryObservationCollectionForExperimentUsingCategoryNames(name, name,
            experiment, experiment, ProgramRun.variableType(name, new String[] {"a", "b"}), Arrays.asList(classes));
    }

    /** Waits for the first component of the class in a dialog that is showing (the variable picker, an error pane). */
    private static Component shown(final Class kind) throws Exception {
        final Component[] found = new Component[1];
        ProgramRun.waitFor(new ProgramRun.Condition() { public boolean holds() {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                Component inWindow = windows[i].isShowing() && windows[i] != CentralController.getMainFrame() ? ProgramRun.find(windows[i], kind, null) : null;
                if (inWindow != null) {
                    found[0] = inWindow;
                }
            }
            return found[0] != null;
        } });
        return found[0];
    }
}
