/*
 * Builds a registry of prototype objects keyed by their data type and hands out copies on request.
 * The constructor creates one instance of each known data type and stores it in a map under the
 * value its getType() returns. newInstance looks up the prototype for a requested type and returns
 * the result of its clone(). A shared instance, m_factory, is created when the class loads and is
 * the one Sequence.deserialize uses. register can add prototypes later, and a later registration
 * under an equal type key replaces the earlier one.
 */
package mmc.cdl.helper;

import java.util.HashMap;
import java.util.Map;

import mmc.cdl.AbstractDataType;
import mmc.cdl.AnnotatedData;
import mmc.cdl.Boolean;
import mmc.cdl.Character;
import mmc.cdl.ColumnAnnotation;
import mmc.cdl.DataPackage;
import mmc.cdl.Double;
import mmc.cdl.Environment;
import mmc.cdl.Experiment;
import mmc.cdl.Float;
import mmc.cdl.Function;
import mmc.cdl.Gene;
import mmc.cdl.GlobalAttribute;
import mmc.cdl.GlobalAttributeAssociation;
import mmc.cdl.GlobalAttributeIndex;
import mmc.cdl.GlobalAttributeList;
import mmc.cdl.GlobalAttributeListIndex;
import mmc.cdl.GlobalAttributeType;
import mmc.cdl.Index;
import mmc.cdl.Integer;
import mmc.cdl.List;
import mmc.cdl.NominalPhenomenonType;
import mmc.cdl.NominalSampleCategoryObservationCollection;
import mmc.cdl.NumericalPhenomenonType;
import mmc.cdl.NumericalSampleCategoryObservationCollection;
import mmc.cdl.OrdinalPhenomenonType;
import mmc.cdl.OrdinalSampleCategoryObservationCollection;
import mmc.cdl.Pair;
import mmc.cdl.PhenomenonTypeIndex;
import mmc.cdl.Query;
import mmc.cdl.RowAnnotation;
import mmc.cdl.SampleCategoryObservationCollectionIndex;
import mmc.cdl.Short;
import mmc.cdl.String;
import mmc.cdl.SymbolCharacter;
import mmc.cdl.TableAnnotation;
import mmc.cdl.TableMetaData;
import mmc.cdl.Type;
import mmc.cdl.ValueMapping;
import mmc.cdl.VersionNumber;
import mmc.cdl.default_impl.DefaultIncompleteTable;
import mmc.cdl.default_impl.DefaultIncompleteVector;
import mmc.cdl.default_impl.DefaultSparseTable;
import mmc.cdl.default_impl.DefaultSparseVector;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;

/**
 * This class is a factory for creating instances of <code>AbstractDataType</code>.
 * The objects created are of different classes, depending on the type (see also
 * <code>Type</code> and are created according to the prototype pattern. Note that
 * all types have to be registered here after creation, see also this class' constructor.
 * 
 */
 
public final class AbstractDataTypeFactory
{
    /**
     * Shared factory built at class load. Its constructor registers every listed type, so it is
     * ready as soon as the field is read.
     */
    public static final AbstractDataTypeFactory m_factory = new AbstractDataTypeFactory();
    
    /**
     * Raw map from each prototype's Type to the prototype itself. Lookups depend on Type's equals
     * and hashCode matching the registered key.
     */
    private Map m_rMap;
    
    public AbstractDataTypeFactory()
    {
        // The map has to exist before the register calls below, because register writes straight
        // into it.
        this.m_rMap = new HashMap();
        
        // Each prototype is keyed by its own getType(). If two of these classes reported equal
        // types, the one registered later would silently replace the earlier one.
        register(new AnnotatedData());
        register(new Boolean());
        register(new Character());
        register(new ColumnAnnotation());
        register(new DataPackage());
        register(new DefaultSparseTable());
        register(new DefaultSparseVector());
        register(new DefaultTable());
        register(new DefaultVector());
        register(new DefaultIncompleteTable());
        register(new DefaultIncompleteVector());
        register(new Double());
        register(new Environment());
        register(new Experiment());
        register(new Float());
        register(new Function());
        register(new Gene());
        register(new GlobalAttribute());
        register(new GlobalAttributeAssociation());
        register(new GlobalAttributeIndex());
        register(new GlobalAttributeList());
        register(new GlobalAttributeListIndex());
        register(new GlobalAttributeType());
        register(new Index());
        register(new Integer());
        register(new List());
        register(new NominalSampleCategoryObservationCollection());
        register(new NominalPhenomenonType());
        register(new NumericalSampleCategoryObservationCollection());
        register(new NumericalPhenomenonType());
        register(new OrdinalSampleCategoryObservationCollection());
        register(new OrdinalPhenomenonType());
        register(new Query());
        register(new Pair());
        register(new PhenomenonTypeIndex());
        register(new RowAnnotation());
        register(new Short());
        register(new SampleCategoryObservationCollectionIndex());
        register(new String());
        register(new SymbolCharacter());
        register(new TableAnnotation());
        register(new TableMetaData());
        register(new ValueMapping());
        register(new VersionNumber());
    }

    /**
     * Returns a copy of the prototype, not the registered object, so callers get separate
     * instances from repeated calls. How deep the copy goes depends on each type's clone().
     */
    public AbstractDataType newInstance(Type type)
    {
        AbstractDataType rObject = (AbstractDataType)(this.m_rMap.get(type));
        // A null lookup result means no prototype is registered under this type. That includes a
        // null type unless a null key was registered.
        if(null==rObject)
            throw new IllegalStateException("Improperly registered type: "+type);
        // clone() is declared to return Object, so the result is cast back.
        return (AbstractDataType)(rObject.clone());
    }
    
    public void register(AbstractDataType rObject)
    {
        // Map.put overwrites any prototype already stored under the same type.
        this.m_rMap.put(rObject.getType(), rObject);
    }
}
