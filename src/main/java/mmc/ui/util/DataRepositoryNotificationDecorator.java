/*
 * Wraps another DataRepositoryInterface so UI code can subscribe to repository changes: each
 * repository method is forwarded unchanged to the wrapped instance and returns its result. A few
 * mutating calls also fire an event after the wrapped call returns: acquiring experiment data,
 * deleting an experiment, adding or deleting column annotations, and adding, modifying or deleting
 * table annotations. Each event goes through one of two support objects with a numeric code, 1 for
 * added, 2 for removed and 3 for changed. Listener registration goes straight to those support
 * objects and never touches the repository. The wrapped repository has to be supplied through
 * setDataRepository before any forwarded call.
 */
package mmc.ui.util;

import java.util.List;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AnnotatedData;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.Index;
import mmc.cdl.PhenomenonType;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollection;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.TableAnnotation;
import mmc.cdl.TableMetaData;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.event.AnnotationListener;
import mmc.ui.event.AnnotationSupport;
import mmc.ui.event.ExperimentListener;
import mmc.ui.event.ExperimentSupport;

/**
 * This decorator for the repository interface
 * sends out an event to registered listeners
 * whenever experiments or certain annotations are altered.
 * 
 * Repository users can use this class to listen
 * to repository events like a modification of data
 * without subclassing the repository API.
 * Instead, they register themselves as listeners on this
 * object and delegate calls to the repository via an instance
 * passed to this decorator.
 */
public class DataRepositoryNotificationDecorator implements DataRepositoryInterface {


    /**
     * Leaves m_repository null, so any forwarded call made before setDataRepository fails with a
     * NullPointerException.
     */
    public DataRepositoryNotificationDecorator()
            {
            }

    //
    // private data
    //
    private DataRepositoryInterface m_repository;
    /**
     * Both support objects are built around this decorator and live as long as it does; they hold
     * the listener registrations and do the actual event delivery.
     */
    private final AnnotationSupport m_annotationSupport = new AnnotationSupport(this);
    private final ExperimentSupport m_experimentSupport = new ExperimentSupport(this);

    //
    // public API
    //
    public mmc.cdl.Integer acquireExperimentData(mmc.cdl.Integer experimentId, DataPackage data) {
        // The repository call runs first, so listeners only hear about a change after the data is
        // in place; if it throws, the fire step is skipped and no event is sent.
        mmc.cdl.Integer result = m_repository.acquireExperimentData(experimentId, data);
        // 1 = added
        m_experimentSupport.fireExperimentChanged(1);
        return result;
    }
    /**
     * Registration only affects the support object, so listeners can be added before a repository
     * has been set.
     */
    public void addAnnotationListener(AnnotationListener listener) {
        m_annotationSupport.addAnnotationListener(listener);
    }
    /**
     * Fires column annotation code 1 whatever id the repository returns, so listeners get no
     * signal about whether the insert produced a useful id.
     */
    public mmc.cdl.Integer addColumnAnnotation(mmc.cdl.Boolean  inheritable, mmc.cdl.Integer tableId, mmc.cdl.Integer columnId, mmc.cdl.Integer categoryId, mmc.cdl.String  value, mmc.cdl.String  type) {
        mmc.cdl.Integer result = m_repository.addColumnAnnotation(inheritable, tableId, columnId, categoryId, value, type);
        m_annotationSupport.fireColumnAnnotation(1);
        return result;
    }
    /**
     * Creating an experiment is forwarded without an event; only acquireExperimentData and
     * deleteExperiment notify experiment listeners.
     */
    public mmc.cdl.Integer addExperiment(mmc.cdl.Integer familyId, mmc.cdl.String  name, mmc.cdl.String  description, mmc.cdl.Integer type) {
        return m_repository.addExperiment(familyId, name, description, type);
    }
    public void addExperimentListener(ExperimentListener listener) {
        m_experimentSupport.addExperimentListener(listener);
    }
    /**
     * Row annotation changes are not announced: this add, deleteRowAnnotation and
     * modifyRowAnnotation all pass straight through.
     */
    public mmc.cdl.Integer addRowAnnotation(mmc.cdl.Integer tableId, mmc.cdl.Integer rowId, mmc.cdl.String  value, mmc.cdl.String  type) {
        return m_repository.addRowAnnotation(tableId, rowId, value, type);
    }
    public mmc.cdl.Integer addTableAnnotation(mmc.cdl.Integer tableId, mmc.cdl.String  value, mmc.cdl.String  type) {
        // Same order as the other notifying adds: store first, then fire table annotation code 1.
        mmc.cdl.Integer result = m_repository.addTableAnnotation(tableId, value, type);
        m_annotationSupport.fireTableAnnotation(1);
        return result;
    }
    public boolean close() {
        return m_repository.close();
    }
    public List createAllColumnAnnotations() {
        return m_repository.createAllColumnAnnotations();
    }
    public AnnotatedData createAnnotatedData(mmc.cdl.Integer listTypeId) {
        return m_repository.createAnnotatedData(listTypeId);
    }
    public List createColumnAnnotationsForAttribute(mmc.cdl.Integer attributeId) {
        return m_repository.createColumnAnnotationsForAttribute(attributeId);
    }
    public List createColumnAnnotationsForTable(mmc.cdl.Integer sampleTypeId) {
        return m_repository.createColumnAnnotationsForTable(sampleTypeId);
    }
    public Experiment createExperiment(mmc.cdl.Integer id) {
        return m_repository.createExperiment(id);
    }
    public Index createExperimentFamilyIndex() {
        return m_repository.createExperimentFamilyIndex();
    }
    public AbstractDataType createInputData(mmc.cdl.String inputType) {
        return m_repository.createInputData(inputType);
    }
    public DataPackage createOutputFromExperiment(mmc.cdl.Integer experimentId, mmc.cdl.Integer typeId) {
        return m_repository.createOutputFromExperiment(experimentId, typeId);
    }
    public DataPackage createParameterFromExperiment(mmc.cdl.Integer experimentId, mmc.cdl.Integer parameterName) {
        return m_repository.createParameterFromExperiment(experimentId, parameterName);
    }
    public DataPackage createRawTable(mmc.cdl.Integer name) {
        return m_repository.createRawTable(name);
    }
    public List createRowAnnotations(mmc.cdl.Integer tableId) {
        return m_repository.createRowAnnotations(tableId);
    }
    public List createTableAnnotations(mmc.cdl.Integer tableId) {
        return m_repository.createTableAnnotations(tableId);
    }
    public TableMetaData createTableMetaData(mmc.cdl.Integer name) {
        return m_repository.createTableMetaData(name);
    }
    public List createTableParameters(mmc.cdl.Integer tableId) {
        return m_repository.createTableParameters(tableId);
    }
    /**
     * The event with code 2 goes out even when the repository returns false, so a listener that
     * needs to know if anything was removed must check the data itself.
     */
    public boolean deleteColumnAnnotation(mmc.cdl.Integer annotationId) {
        boolean result = m_repository.deleteColumnAnnotation(annotationId);
        // 2 = removed
        m_annotationSupport.fireColumnAnnotation(2);
        return result;
    }
    public boolean deleteExperiment(mmc.cdl.Integer experimentId) {
        // Fires experiment code 2 after the delete regardless of the boolean result, mirroring the
        // column annotation delete.
        boolean result = m_repository.deleteExperiment(experimentId);
        m_experimentSupport.fireExperimentChanged(2);
        return result;
    }
    public boolean deleteRowAnnotation(mmc.cdl.Integer annotationId) {
        return m_repository.deleteRowAnnotation(annotationId);
    }
    public boolean deleteTableAnnotation(mmc.cdl.Integer annotationId) {
        // Table annotation code 2 is fired unconditionally after the repository call, the same as
        // for column annotations.
        boolean result = m_repository.deleteTableAnnotation(annotationId);
        m_annotationSupport.fireTableAnnotation(2);
        return result;
    }
    public mmc.cdl.Integer getRepositoryTypeIdentifier() {
        return m_repository.getRepositoryTypeIdentifier();
    }
    /**
     * Column annotation edits are forwarded silently, unlike column adds and deletes, so listeners
     * do not see a code 3 for columns.
     */
    public boolean modifyColumnAnnotation(ColumnAnnotation  annotation) {
        return m_repository.modifyColumnAnnotation(annotation);
    }
    public boolean modifyRowAnnotation(RowAnnotation  annotation) {
        return m_repository.modifyRowAnnotation(annotation);
    }
    public boolean modifyTableAnnotation(TableAnnotation  annotation) {
        // The only path that fires code 3; it is sent even if the repository reports that the
        // modification failed.
        boolean result = m_repository.modifyTableAnnotation(annotation);
        // 3 = changed
        m_annotationSupport.fireTableAnnotation(3);
        return result;
    }
    /**
     * Opening and closing the repository are passed through with no notification.
     */
    public boolean open(Environment environment) {
        return m_repository.open(environment);
    }
    public void removeAnnotationListener(AnnotationListener listener) {
        m_annotationSupport.removeAnnotationListener(listener);
    }
    public void removeExperimentListener(ExperimentListener listener) {
        m_experimentSupport.removeExperimentListener(listener);
    }
    public boolean storeServerExecution(AnnotatedData  data) {
        return m_repository.storeServerExecution(data);
    }
    
    /**
     * Replaces the delegate; the listeners registered so far stay in place and will receive events
     * from calls on the new repository.
     */
    public void setDataRepository(DataRepositoryInterface repository) {
        m_repository = repository;
    }

    /**
     * The global attribute, phenomenon type and sample category observation collection methods
     * from here on only forward, so none of these changes reach annotation or experiment
     * listeners.
     */
    public mmc.cdl.Integer addGlobalAttributeList(GlobalAttributeList globalAttributeList) {
        return m_repository.addGlobalAttributeList(globalAttributeList);
    }
    public GlobalAttributeList createGlobalAttributeList(mmc.cdl.Integer listId) {
        return m_repository.createGlobalAttributeList(listId);
    }
    public GlobalAttributeListIndex createGlobalAttributeListIndex() {
        return m_repository.createGlobalAttributeListIndex();
    }
    public List createAllGlobalAttributeLists() {
        return m_repository.createAllGlobalAttributeLists();
    }
    public boolean modifyGlobalAttributeList(GlobalAttributeList globalAttributeList) {
        return m_repository.modifyGlobalAttributeList(globalAttributeList);
    }
    public boolean deleteGlobalAttributeList(mmc.cdl.Integer globalAttributeListId) {
        return m_repository.deleteGlobalAttributeList(globalAttributeListId);
    }
    public List addGlobalAttributes(List globalAttributes) {
        return m_repository.addGlobalAttributes(globalAttributes);
    }
    public GlobalAttribute createGlobalAttribute(mmc.cdl.Integer globalAttributeId) {
        return m_repository.createGlobalAttribute(globalAttributeId);
    }
    public GlobalAttributeIndex createGlobalAttributeIndex() {
        return m_repository.createGlobalAttributeIndex();
    }
    public Index createGlobalAttributeTypeIndex() {
        return m_repository.createGlobalAttributeTypeIndex();
    }
    public List createAllGlobalAttributes() {
        return m_repository.createAllGlobalAttributes();
    }
    public boolean modifyGlobalAttributes(List globalAttributes) {
        return m_repository.modifyGlobalAttributes(globalAttributes);
    }
    public boolean deleteGlobalAttribute(mmc.cdl.Integer globalAttributeId) {
        return m_repository.deleteGlobalAttribute(globalAttributeId);
    }
    public mmc.cdl.Integer addPhenomenonType(PhenomenonType phenomenonType) {
        return m_repository.addPhenomenonType(phenomenonType);
    }
    public PhenomenonType createPhenomenonType(mmc.cdl.Integer phenomenonTypeId) {
        return m_repository.createPhenomenonType(phenomenonTypeId);
    }
    public PhenomenonTypeIndex createPhenomenonTypeIndex() {
        return m_repository.createPhenomenonTypeIndex();
    }
    public boolean modifyPhenomenonType(PhenomenonType phenomenonType) {
        return m_repository.modifyPhenomenonType(phenomenonType);
    }
    public boolean deletePhenomenonType(mmc.cdl.Integer phenomenonTypeId) {
        return m_repository.deletePhenomenonType(phenomenonTypeId);
    }
    public mmc.cdl.Integer addSampleCategoryObservationCollection(SampleCategoryObservationCollection sco) {
        return m_repository.addSampleCategoryObservationCollection(sco);
    }
    public SampleCategoryObservationCollection createSampleCategoryObservationCollection(mmc.cdl.Integer experimentFamilyAssociationId) {
        return m_repository.createSampleCategoryObservationCollection(experimentFamilyAssociationId);
    }
    public SampleCategoryObservationCollectionIndex createFamilyCategoryObservationCollectionIndex(mmc.cdl.Integer experimentFamilyId) {
        return m_repository.createFamilyCategoryObservationCollectionIndex(experimentFamilyId);
    }
    public boolean modifySampleCategoryObservationCollection(SampleCategoryObservationCollection sco) {
        return m_repository.modifySampleCategoryObservationCollection(sco);
    }
    public boolean deleteSampleCategoryObservationCollection(mmc.cdl.Integer id) {
        return m_repository.deleteSampleCategoryObservationCollection(id);
    }
    /**
     * Renaming an experiment does not fire an experiment event, although it changes experiment
     * data.
     */
    public boolean setExperimentName(mmc.cdl.Integer experimentId, mmc.cdl.String newName) {
        return m_repository.setExperimentName(experimentId, newName);
    }
    public boolean addGlobalAttributeIdentifiersToTable(mmc.cdl.Integer tableId, List globalAttributeIdentifiers) {
        return m_repository.addGlobalAttributeIdentifiersToTable(tableId, globalAttributeIdentifiers);
    }
    public List createGlobalAttributeIdentifiersForTable(mmc.cdl.Integer tableId) {
        return m_repository.createGlobalAttributeIdentifiersForTable(tableId);
    }
    /**
     * The parameter is named tableId but is handed to the repository in the same position as
     * createSampleNamesForExperiment's experimentId.
     */
    public boolean addSampleNamesToExperiment(mmc.cdl.Integer tableId, List names) {
        return m_repository.addSampleNamesToExperiment(tableId, names);
    }
    public List createSampleNamesForExperiment(mmc.cdl.Integer experimentId) {
        return m_repository.createSampleNamesForExperiment(experimentId);
    }

}
