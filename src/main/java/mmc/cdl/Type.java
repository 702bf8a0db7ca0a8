/*
 * Defines a closed set of type tags, each a single Type instance wrapping a distinct int code,
 * used at runtime to tell kinds of data apart. enumOf turns an int code back into the shared
 * instance, and toString turns an instance into its constant name; both walk the same 54 constants
 * in declaration order. Because the constructor is private, the public constants are the only
 * instances, so callers can compare tags with ==, as ValueMapping does when checking key types.
 * ValueMapping writes a tag's getValue() to the stream when serializing and passes the number it
 * reads back to enumOf, so the codes must stay stable and unique.
 */
package mmc.cdl;

import mmc.util.Enum;

/**
 * <code>Type</code>s are for runtime type identification.
 * These are not interchangeable with java.lang.Class objects.
 * This class is used primarily for code matching:
 * (1) per-type serialize/deserialize
 * (2) determining if types intersect
 * (3) type-safe casting
 *
 * @see mmc.util.Enum
 */
public final class Type extends Enum {

  /**
   * Each *_value is the int code handed to the matching constant's constructor and later matched
   * by enumOf. Codes must stay distinct: enumOf returns the first constant whose value matches, so
   * a duplicate would make the later constant unreachable. Zero belongs to the unused tag, which
   * ValueMapping holds as its key type until initialize replaces it.
   */
  private static final int e_kUnusedType_value                             = 0;
  /**
   * Codes 100 to 126 form one unbroken run covering the primitive, aggregate, value, container,
   * incomplete, index and annotation tags. No constant uses 127 to 129, so enumOf(127) throws
   * IllegalArgumentException with the message "Illegal value: 127.".
   */
  private static final int e_kBoolean_value                                 = 100;
  private static final int e_kCharacter_value                               = 101;
  private static final int e_kSymbolCharacter_value                         = 102;
  private static final int e_kShort_value                                   = 103;
  private static final int e_kInteger_value                                 = 104;
  private static final int e_kFloat_value                                   = 105;
  private static final int e_kDouble_value                                  = 106;
  /**
   * The aggregate tags take 107 to 110, directly after the last primitive code, 106. Their order
   * here matches the order in which enumOf and toString test them.
   */
  private static final int e_kVector_value                                  = 107;
  private static final int e_kSparseVector_value                            = 108;
  private static final int e_kTable_value                                   = 109;
  private static final int e_kSparseTable_value                             = 110;
  private static final int e_kString_value                                  = 111;
  private static final int e_kVersionNumber_value                           = 112;
  private static final int e_kDataPackage_value                             = 113;
  /**
   * ValueMapping.getType returns the constant built from 114. Its serialize passes that constant
   * to CDLUtilities.serializeEnumValue ahead of the payload, and deserialize hands the same
   * constant to the type check, so changing this number changes what ValueMapping writes and
   * checks on the stream.
   */
  private static final int e_kValueMapping_value                            = 114;
  private static final int e_kEnvironment_value                             = 115;
  private static final int e_kList_value                                    = 116;
  private static final int e_kPair_value                                    = 117;
  private static final int e_kIncompleteVector_value                        = 118;
  private static final int e_kIncompleteTable_value                         = 119;
  private static final int e_kRepositoryRootIndex_value                     = 120;
  private static final int e_kRepositoryChildIndex_value                    = 121;
  private static final int e_kColumnAnnotation_value                        = 122;
  private static final int e_kRowAnnotation_value                           = 123;
  private static final int e_kTableAnnotation_value                         = 124;
  private static final int e_kAnnotatedData_value                           = 125;
  private static final int e_kTableMetaData_value                           = 126;

  /**
   * The second run, 130 to 135, covers the state, function, query and log tags. Each later group
   * starts at a multiple of ten, which leaves the numbers after every group unassigned: 136 to
   * 139, 145 to 149, 155 to 159 and 169 to 198. enumOf rejects all of them.
   */
  private static final int e_kClientState_value                             = 130;
  private static final int e_kBrokerState_value                             = 131;
  private static final int e_kServerState_value                             = 132;
  private static final int e_kFunction_value                                = 133;
  private static final int e_kQuery_value                                   = 134;
  private static final int e_kLogContainer_value                            = 135;

  /**
   * The global attribute and gene tags use the consecutive codes 140 to 144.
   */
  private static final int e_kGlobalAttributeList_value                     = 140;
  private static final int e_kGlobalAttributeListIndex_value                = 141;
  private static final int e_kGlobalAttribute_value                         = 142;
  private static final int e_kGlobalAttributeIndex_value                    = 143;
  private static final int e_kGene_value                                    = 144;

  /**
   * The phenomenon tags use 150 to 154, with the general tag first and its nominal, ordinal and
   * numerical variants and the index tag after it.
   */
  private static final int e_kPhenomenonType_value                          = 150;
  private static final int e_kNominalPhenomenonType_value                   = 151;
  private static final int e_kOrdinalPhenomenonType_value                   = 152;
  private static final int e_kNumericalPhenomenonType_value                 = 153;
  private static final int e_kPhenomenonTypeIndex_value                     = 154;

  /**
   * The sample-category group starts at 160. The four tags after the index tag continue the same
   * run without a gap, up to 168.
   */
  private static final int e_kSampleCategoryObservationCollection_value     = 160;
  private static final int e_kNominalSampleCategoryObservationCollection_value       = 161;
  private static final int e_kOrdinalSampleCategoryObservationCollection_value       = 162;
  private static final int e_kNumericalSampleCategoryObservationCollection_value     = 163;
  private static final int e_kSampleCategoryObservationCollectionIndex_value         = 164;
  private static final int e_kGlobalAttributeType_value                              = 165;
  private static final int e_kIndex_value                                            = 166;
  private static final int e_kExperiment_value                                       = 167;
  private static final int e_kGlobalAttributeAssociation_value                       = 168;

  /**
   * At 199 this is the highest code. With the unused tag at 0, every legal code falls between 0
   * and 199, but only 54 numbers in that range are assigned.
   */
  private static final int e_kNullType_value                                         = 199;

  /* Unused */
  /**
   * <code>e_kUnusedType</code> is always unused.
   */
  public static final Type e_kUnusedType                         = new Type(Type.e_kUnusedType_value);

  /* Primitives */
  /**
   * <code>e_kBoolean</code> represents <code>Boolean</code>.
   */
  public static final Type e_kBoolean                               = new Type(Type.e_kBoolean_value);
  /**
   * <code>e_kCharacter</code> represents <code>Character</code>.
   */
  public static final Type e_kCharacter                             = new Type(Type.e_kCharacter_value);
  /**
   * <code>e_kSymbolCharacter</code> represents <code>SymbolCharacter</code>.
   */
  public static final Type e_kSymbolCharacter                       = new Type(Type.e_kSymbolCharacter_value);
  /**
   * <code>e_kShort</code> represents <code>Short</code>.
   */
  public static final Type e_kShort                                 = new Type(Type.e_kShort_value);
  /**
   * <code>e_kInteger</code> represents <code>Integer</code>.
   */
  public static final Type e_kInteger                               = new Type(Type.e_kInteger_value);
  /**
   * <code>e_kFloat</code> represents <code>Float</code>.
   */
  public static final Type e_kFloat                                 = new Type(Type.e_kFloat_value);
  /**
   * <code>e_kDouble</code> represents <code>Double</code>.
   */
  public static final Type e_kDouble                                = new Type(Type.e_kDouble_value);

  /* Aggregates */
  /**
   * <code>e_kVector</code> represents <code>Vector</code> types.
   */
  public static final Type e_kVector                                = new Type(Type.e_kVector_value);
  /**
   * <code>e_kSparseVector</code> represents <code>SparseVector</code> types.
   */
  public static final Type e_kSparseVector                          = new Type(Type.e_kSparseVector_value);
  /**
   * <code>e_kTable</code> represents <code>Table</code> types.
   */
  public static final Type e_kTable                                 = new Type(Type.e_kTable_value);
  /**
   * <code>e_kSparseTable</code> represents <code>SparseTable</code> types.
   */
  public static final Type e_kSparseTable                           = new Type(Type.e_kSparseTable_value);

  /* Value Types */
  /**
   * <code>e_kString</code> represents <code>String</code> types.
   */
  public static final Type e_kString                                = new Type(Type.e_kString_value);
  /**
   * <code>e_kVersionNumber</code> represents <code>VersionNumber</code> types.
   */
  public static final Type e_kVersionNumber                         = new Type(Type.e_kVersionNumber_value);
  /**
   * <code>e_kDataPackage</code> represents <code>DataPackage</code> types.
   */
  public static final Type e_kDataPackage                           = new Type(Type.e_kDataPackage_value);
  /**
   * <code>e_kValueMapping</code> represents <code>ValueMapping</code> types.
   */
  public static final Type e_kValueMapping                          = new Type(Type.e_kValueMapping_value);
    /**
   * <code>e_kEnvironment</code> represents <code>Environment</code> types.
   */
  public static final Type e_kEnvironment                           = new Type(Type.e_kEnvironment_value);

  /* Containers */
  /**
   * <code>e_kList</code> represents <code>List</code> types.
   */
  public static final Type e_kList                                  = new Type(Type.e_kList_value);
  /**
   * <code>e_kPair</code> represents <code>Pair</code> types.
   */
  public static final Type e_kPair                                  = new Type(Type.e_kPair_value);

  /* Other Types */
  /**
   * <code>e_kIncompleteVector</code> represents <code>IncompleteVector</code> types.
   */
  public static final Type e_kIncompleteVector                      = new Type(Type.e_kIncompleteVector_value);

  /**
   * <code>e_kIncompleteTable</code> represents <code>IncompleteTable</code> types.
   */
  public static final Type e_kIncompleteTable                       = new Type(Type.e_kIncompleteTable_value);

  /* Indexing */
  /**
   * <code>e_kRepositoryRootIndex</code> represents <code>RepositoryRootIndex</code> types.
   */
  public static final Type e_kRepositoryRootIndex                   = new Type(Type.e_kRepositoryRootIndex_value);
  /**
   * <code>e_kRepositoryChildIndex</code> represents <code>RepositoryChildIndex</code> types.
   */
  public static final Type e_kRepositoryChildIndex                  = new Type(Type.e_kRepositoryChildIndex_value);

  /* Annotation Types */
  /**
   * <code>e_kColumnAnnotation</code> represents <code>ColumnAnnotation</code> types.
   */
  public static final Type e_kColumnAnnotation                      = new Type(Type.e_kColumnAnnotation_value);
  /**
   * <code>e_kRowAnnotation</code> represents <code>RowAnnotation</code> types.
   */
  public static final Type e_kRowAnnotation                         = new Type(Type.e_kRowAnnotation_value);
  /**
   * <code>e_kTableAnnotation</code> represents <code>TableAnnotation</code> types.
   */
  public static final Type e_kTableAnnotation                       = new Type(Type.e_kTableAnnotation_value);
  /**
   * <code>e_kAnnotatedData</code> represents <code>AnnotatedData</code> types.
   */
  public static final Type e_kAnnotatedData                         = new Type(Type.e_kAnnotatedData_value);

  /**
   * <code>e_kTableMetaData</code> represents <code>TableMetaData</code> types.
   */
  public static final Type e_kTableMetaData                         = new Type(Type.e_kTableMetaData_value);

  /* Status Types */
  /**
   * <code>e_kClientState</code> represents <code>ClientState</code> types.
   */
  public static final Type e_kClientState                           = new Type(Type.e_kClientState_value);
  /**
   * <code>e_kBrokerState</code> represents <code>BrokerState</code> types.
   */
  public static final Type e_kBrokerState                           = new Type(Type.e_kBrokerState_value);
  /**
   * <code>e_kServerState</code> represents <code>ServerState</code> types.
   */
  public static final Type e_kServerState                           = new Type(Type.e_kServerState_value);
  /**
   * <code>e_kFunction</code> represents <code>Function</code> types.
   */
  public static final Type e_kFunction                              = new Type(Type.e_kFunction_value);
  /**
   * <code>e_kQuery</code> represents <code>Query</code> types.
   */
  public static final Type e_kQuery                                 = new Type(Type.e_kQuery_value);
  /**
   * <code>e_kLogContainer</code> represents <code>LogContainer</code> types.
   */
  public static final Type e_kLogContainer                          = new Type(Type.e_kLogContainer_value);

  /**
   *
   * <code>e_kGlobalAttributeList</code> represents <code>GlobalAttributeList</code> types.
   */
  public static final Type e_kGlobalAttributeList                   = new Type(Type.e_kGlobalAttributeList_value);
  /**
   * <code>e_kGlobalAttributeListIndex</code> represents <code>GlobalAttributeListIndex</code> types.
   */
  public static final Type e_kGlobalAttributeListIndex              = new Type(Type.e_kGlobalAttributeListIndex_value);
  /**
   * <code>e_kGlobalAttribute</code> represents <code>GlobalAttribute</code> types.
   */
  public static final Type e_kGlobalAttribute                       = new Type(Type.e_kGlobalAttribute_value);
  /**
   * <code>e_kGlobalAttributeIndex</code> represents <code>GlobalAttributeIndex</code> types.
   */
  public static final Type e_kGlobalAttributeIndex                  = new Type(Type.e_kGlobalAttributeIndex_value);
  /**
   * <code>e_kGene</code> represents <code>Gene</code> types.
   */
  public static final Type e_kGene                                  = new Type(Type.e_kGene_value);

  /**
   * <code>e_kPhenomenonType</code> represents <code>PhenomenonType</code> types.
   */
  public static final Type e_kPhenomenonType                        = new Type(Type.e_kPhenomenonType_value);
  /**
   * <code>e_kNominalPhenomenonType</code> represents <code>NominalPhenomenonType</code> types.
   */
  public static final Type e_kNominalPhenomenonType                 = new Type(Type.e_kNominalPhenomenonType_value);
  /**
   * <code>e_kOrdinalPhenomenonType</code> represents <code>OrdinalPhenomenonType</code> types.
   */
  public static final Type e_kOrdinalPhenomenonType                 = new Type(Type.e_kOrdinalPhenomenonType_value);
  /**
   * <code>e_kNumericalPhenomenonType</code> represents <code>NumericalPhenomenonType</code> types.
   */
  public static final Type e_kNumericalPhenomenonType               = new Type(Type.e_kNumericalPhenomenonType_value);
  /**
   * <code>e_kPhenomenonTypeIndex</code> represents <code>PhenomenonTypeIndex</code> types.
   */
  public static final Type e_kPhenomenonTypeIndex                   = new Type(Type.e_kPhenomenonTypeIndex_value);

  /**
   * <code>e_kSampleCategoryObservationCollection</code> represents <code>SampleCategoryObservationCollection</code> types.
   */
  public static final Type e_kSampleCategoryObservationCollection                   = new Type(Type.e_kSampleCategoryObservationCollection_value);
  /**
   * <code>e_kNominalSampleCategoryObservationCollection</code> represents <code>NominalSampleCategoryObservationCollection</code> types.
   */
  public static final Type e_kNominalSampleCategoryObservationCollection            = new Type(Type.e_kNominalSampleCategoryObservationCollection_value);
  /**
   * <code>e_kOrdinalSampleCategoryObservationCollection</code> represents <code>OrdinalSampleCategoryObservationCollection</code> types.
   */
  public static final Type e_kOrdinalSampleCategoryObservationCollection            = new Type(Type.e_kOrdinalSampleCategoryObservationCollection_value);
  /**
   * <code>e_kNumericalSampleCategoryObservationCollection</code> represents <code>NumericalSampleCategoryObservationCollection</code> types.
   */
  public static final Type e_kNumericalSampleCategoryObservationCollection          = new Type(Type.e_kNumericalSampleCategoryObservationCollection_value);
  /**
   * <code>e_kSampleCategoryObservationCollectionIndex</code> represents <code>SampleCategoryObservationCollectionIndex</code> types.
   */
  public static final Type e_kSampleCategoryObservationCollectionIndex              = new Type(Type.e_kSampleCategoryObservationCollectionIndex_value);
  /**
   * <code>e_kGlobalAttributeType</code> represents <code>GlobalAttributeType</code> types.
   */
  public static final Type e_kGlobalAttributeType                                  = new Type(Type.e_kGlobalAttributeType_value);
  /**
   * <code>e_kIndex</code> represents <code>Index</code> types.
   */
  public static final Type e_kIndex                                                = new Type(Type.e_kIndex_value);
  /**
   * <code>e_kExperiment</code> represents <code>Experiment</code> types.
   */
  public static final Type e_kExperiment                                           = new Type(Type.e_kExperiment_value);
  /**
   * <code>e_kGlobalAttributeAssociation</code> represents <code>GlobalAttributeAssociation</code> types.
   */
  public static final Type e_kGlobalAttributeAssociation                           = new Type(Type.e_kGlobalAttributeAssociation_value);

  /* Null type */
  /**
   * <code>e_kNullType</code> represents nothing.
   */
  public static final Type e_kNullType                              = new Type(Type.e_kNullType_value);

  /**
   * Converts <code>value</code> into a <code>Type</code>.
   * @param value is the integer value of the desired <code>Type</code>.
   * @return the <code>Type</code> of <code>value</code>.
   * @throws IllegalArgumentException if no <code>Type</code> has <code>value</code>.
   */
  public static Type enumOf(final int value) {
    // The method runs a linear scan in declaration order and returns as soon as a constant's
    // getValue() equals the argument. The worst case is 54 comparisons, for 199 or for any unknown
    // code. It depends on getValue() returning the number each constant was built with. The result
    // is always one of the shared static instances, never a new object, so == comparisons on it
    // hold.
    if (value == e_kUnusedType.getValue()) {
      return Type.e_kUnusedType;
    }
    // As a worked case, enumOf(104) fails the tests for 0, 100, 101, 102 and 103, then matches
    // e_kInteger's 104 and returns that instance. Every call with 104 returns the same object.
    if (value == e_kBoolean.getValue()) {
      return Type.e_kBoolean;
    }
    if (value == e_kCharacter.getValue()) {
      return Type.e_kCharacter;
    }
    if (value == e_kSymbolCharacter.getValue()) {
      return Type.e_kSymbolCharacter;
    }
    if (value == e_kShort.getValue()) {
      return Type.e_kShort;
    }
    if (value == e_kInteger.getValue()) {
      return Type.e_kInteger;
    }
    if (value == e_kFloat.getValue()) {
      return Type.e_kFloat;
    }
    if (value == e_kDouble.getValue()) {
      return Type.e_kDouble;
    }
    // The aggregate checks follow the primitives. Moving a branch earlier or later changes only
    // how many comparisons a lookup costs, because the codes never overlap.
    if (value == e_kVector.getValue()) {
      return Type.e_kVector;
    }
    if (value == e_kSparseVector.getValue()) {
      return Type.e_kSparseVector;
    }
    if (value == e_kTable.getValue()) {
      return Type.e_kTable;
    }
    if (value == e_kSparseTable.getValue()) {
      return Type.e_kSparseTable;
    }
    if (value == e_kString.getValue()) {
      return Type.e_kString;
    }
    if (value == e_kVersionNumber.getValue()) {
      return Type.e_kVersionNumber;
    }
    if (value == e_kDataPackage.getValue()) {
      return Type.e_kDataPackage;
    }
    // ValueMapping reaches this branch only if a key-type code of 114 appears on the stream. Its
    // deserialize calls enumOf on whatever key-type number it reads, and then rejects any tag that
    // CDLUtilities.isPrimitive does not accept.
    if (value == e_kValueMapping.getValue()) {
      return Type.e_kValueMapping;
    }
    if (value == e_kEnvironment.getValue()) {
      return Type.e_kEnvironment;
    }
    if (value == e_kList.getValue()) {
      return Type.e_kList;
    }
    if (value == e_kPair.getValue()) {
      return Type.e_kPair;
    }
    if (value == e_kIncompleteVector.getValue()) {
      return Type.e_kIncompleteVector;
    }
    if (value == e_kIncompleteTable.getValue()) {
      return Type.e_kIncompleteTable;
    }
    if (value == e_kRepositoryRootIndex.getValue()) {
      return Type.e_kRepositoryRootIndex;
    }
    if (value == e_kRepositoryChildIndex.getValue()) {
      return Type.e_kRepositoryChildIndex;
    }
    if (value == e_kColumnAnnotation.getValue()) {
      return Type.e_kColumnAnnotation;
    }
    if (value == e_kRowAnnotation.getValue()) {
      return Type.e_kRowAnnotation;
    }
    if (value == e_kTableAnnotation.getValue()) {
      return Type.e_kTableAnnotation;
    }
    if (value == e_kAnnotatedData.getValue()) {
      return Type.e_kAnnotatedData;
    }
    if (value == e_kTableMetaData.getValue()) {
      return Type.e_kTableMetaData;
    }
    // The state group sits after the annotation and metadata checks. A code of 130 therefore costs
    // 29 comparisons before it matches.
    if (value == e_kClientState.getValue()) {
      return Type.e_kClientState;
    }
    if (value == e_kBrokerState.getValue()) {
      return Type.e_kBrokerState;
    }
    if (value == e_kServerState.getValue()) {
      return Type.e_kServerState;
    }
    if (value == e_kFunction.getValue()) {
      return Type.e_kFunction;
    }
    if (value == e_kQuery.getValue()) {
      return Type.e_kQuery;
    }
    if (value == e_kLogContainer.getValue()) {
      return Type.e_kLogContainer;
    }
    if (value == e_kGlobalAttributeList.getValue()) {
      return Type.e_kGlobalAttributeList;
    }
    if (value == e_kGlobalAttributeListIndex.getValue()) {
      return Type.e_kGlobalAttributeListIndex;
    }
    if (value == e_kGlobalAttribute.getValue()) {
      return Type.e_kGlobalAttribute;
    }
    if (value == e_kGlobalAttributeIndex.getValue()) {
      return Type.e_kGlobalAttributeIndex;
    }
    if (value == e_kGene.getValue()) {
      return Type.e_kGene;
    }
    // The phenomenon variants are separate tags with separate codes. enumOf(152) returns
    // e_kOrdinalPhenomenonType itself, not the general e_kPhenomenonType.
    if (value == e_kPhenomenonType.getValue()) {
      return Type.e_kPhenomenonType;
    }
    if (value == e_kNominalPhenomenonType.getValue()) {
      return Type.e_kNominalPhenomenonType;
    }
    if (value == e_kOrdinalPhenomenonType.getValue()) {
      return Type.e_kOrdinalPhenomenonType;
    }
    if (value == e_kNumericalPhenomenonType.getValue()) {
      return Type.e_kNumericalPhenomenonType;
    }
    if (value == e_kPhenomenonTypeIndex.getValue()) {
      return Type.e_kPhenomenonTypeIndex;
    }
    // A new constant must get a branch here as well as in toString. Without one, enumOf throws for
    // its code even though the constant exists.
    if (value == e_kSampleCategoryObservationCollection.getValue()) {
      return Type.e_kSampleCategoryObservationCollection;
    }
    if (value == e_kNominalSampleCategoryObservationCollection.getValue()) {
      return Type.e_kNominalSampleCategoryObservationCollection;
    }
    if (value == e_kOrdinalSampleCategoryObservationCollection.getValue()) {
      return Type.e_kOrdinalSampleCategoryObservationCollection;
    }
    if (value == e_kNumericalSampleCategoryObservationCollection.getValue()) {
      return Type.e_kNumericalSampleCategoryObservationCollection;
    }
    if (value == e_kSampleCategoryObservationCollectionIndex.getValue()) {
      return Type.e_kSampleCategoryObservationCollectionIndex;
    }
    if (value == e_kGlobalAttributeType.getValue()) {
      return Type.e_kGlobalAttributeType;
    }
    if (value == e_kIndex.getValue()) {
      return Type.e_kIndex;
    }
    if (value == e_kExperiment.getValue()) {
      return Type.e_kExperiment;
    }
    if (value == e_kGlobalAttributeAssociation.getValue()) {
      return Type.e_kGlobalAttributeAssociation;
    }
    // The null tag is checked last, so decoding 199 walks through every other constant first.
    if (value == e_kNullType.getValue()) {
      return Type.e_kNullType;
    }
    // This line is reached only when no constant matches, for example a negative number, a gap
    // code such as 150 plus 9, or anything above 199. ValueMapping.deserialize calls enumOf before
    // it reads the size, so a bad key-type code makes it throw before any entry is read.
    throw new IllegalArgumentException("Illegal value: " + value + ".");
  }

  /**
   * The return type is spelled java.lang.String because inside this package the bare name String
   * means mmc.cdl.String. ValueMapping builds that class from a Communicator and serializes it,
   * and it would not match the return type of Object.toString.
   */
  public java.lang.String toString() {
    // Each test uses ==, which is sound because the private constructor leaves the public
    // constants as the only instances. The result is the field's own name, so
    // e_kInteger.toString() yields "e_kInteger". ValueMapping.toString appends this text for both
    // its own type and its key type.
    if (this == e_kUnusedType) {
      return "e_kUnusedType";
    }
    if (this == e_kBoolean) {
      return "e_kBoolean";
    }
    if (this == e_kCharacter) {
      return "e_kCharacter";
    }
    if (this == e_kSymbolCharacter) {
      return "e_kSymbolCharacter";
    }
    if (this == e_kShort) {
      return "e_kShort";
    }
    if (this == e_kInteger) {
      return "e_kInteger";
    }
    if (this == e_kFloat) {
      return "e_kFloat";
    }
    if (this == e_kDouble) {
      return "e_kDouble";
    }
    // The branches follow the same order as in enumOf, so the two lists can be checked against
    // each other line by line when constants are added.
    if (this == e_kVector) {
      return "e_kVector";
    }
    if (this == e_kSparseVector) {
      return "e_kSparseVector";
    }
    if (this == e_kTable) {
      return "e_kTable";
    }
    if (this == e_kSparseTable) {
      return "e_kSparseTable";
    }
    if (this == e_kString) {
      return "e_kString";
    }
    if (this == e_kVersionNumber) {
      return "e_kVersionNumber";
    }
    if (this == e_kDataPackage) {
      return "e_kDataPackage";
    }
    // ValueMapping.toString starts its output with this name, followed by the key-type name, the
    // size and the map contents, separated by single spaces.
    if (this == e_kValueMapping) {
      return "e_kValueMapping";
    }
    if (this == e_kEnvironment) {
      return "e_kEnvironment";
    }
    if (this == e_kList) {
      return "e_kList";
    }
    if (this == e_kPair) {
      return "e_kPair";
    }
    if (this == e_kIncompleteVector) {
      return "e_kIncompleteVector";
    }
    if (this == e_kIncompleteTable) {
      return "e_kIncompleteTable";
    }
    if (this == e_kRepositoryRootIndex) {
      return "e_kRepositoryRootIndex";
    }
    if (this == e_kRepositoryChildIndex) {
      return "e_kRepositoryChildIndex";
    }
    if (this == e_kColumnAnnotation) {
      return "e_kColumnAnnotation";
    }
    if (this == e_kRowAnnotation) {
      return "e_kRowAnnotation";
    }
    if (this == e_kTableAnnotation) {
      return "e_kTableAnnotation";
    }
    if (this == e_kAnnotatedData) {
      return "e_kAnnotatedData";
    }
    if (this == e_kTableMetaData) {
      return "e_kTableMetaData";
    }
    if (this == e_kClientState) {
      return "e_kClientState";
    }
    if (this == e_kBrokerState) {
      return "e_kBrokerState";
    }
    if (this == e_kServerState) {
      return "e_kServerState";
    }
    if (this == e_kFunction) {
      return "e_kFunction";
    }
    if (this == e_kQuery) {
      return "e_kQuery";
    }
    if (this == e_kLogContainer) {
      return "e_kLogContainer";
    }
    if (this == e_kGlobalAttributeList) {
      return "e_kGlobalAttributeList";
    }
    if (this == e_kGlobalAttributeListIndex) {
      return "e_kGlobalAttributeListIndex";
    }
    if (this == e_kGlobalAttribute) {
      return "e_kGlobalAttribute";
    }
    if (this == e_kGlobalAttributeIndex) {
      return "e_kGlobalAttributeIndex";
    }
    if (this == e_kGene) {
      return "e_kGene";
    }
    if (this == e_kPhenomenonType) {
      return "e_kPhenomenonType";
    }
    if (this == e_kNominalPhenomenonType) {
      return "e_kNominalPhenomenonType";
    }
    if (this == e_kOrdinalPhenomenonType) {
      return "e_kOrdinalPhenomenonType";
    }
    if (this == e_kNumericalPhenomenonType) {
      return "e_kNumericalPhenomenonType";
    }
    if (this == e_kPhenomenonTypeIndex) {
      return "e_kPhenomenonTypeIndex";
    }
    // The sample-category names are returned exactly as the field names are spelled, so any text
    // built from toString changes if a field is renamed.
    if (this == e_kSampleCategoryObservationCollection) {
      return "e_kSampleCategoryObservationCollection";
    }
    if (this == e_kNominalSampleCategoryObservationCollection) {
      return "e_kNominalSampleCategoryObservationCollection";
    }
    if (this == e_kOrdinalSampleCategoryObservationCollection) {
      return "e_kOrdinalSampleCategoryObservationCollection";
    }
    if (this == e_kNumericalSampleCategoryObservationCollection) {
      return "e_kNumericalSampleCategoryObservationCollection";
    }
    if (this == e_kSampleCategoryObservationCollectionIndex) {
      return "e_kSampleCategoryObservationCollectionIndex";
    }
    if (this == e_kGlobalAttributeType) {
      return "e_kGlobalAttributeType";
    }
    if (this == e_kIndex) {
      return "e_kIndex";
    }
    if (this == e_kExperiment) {
      return "e_kExperiment";
    }
    if (this == e_kGlobalAttributeAssociation) {
      return "e_kGlobalAttributeAssociation";
    }
    // The null tag is tested last, matching its position as the highest code.
    if (this == e_kNullType) {
      return "e_kNullType";
    }
    // This line can be reached only by an instance that matches none of the branches above, such
    // as a constant declared without a matching branch here.
    throw new IllegalStateException("Illegal enum.");
  }  

  /**
   * The private ctor makes sure no other objects can instantiate this class.
   */
  private Type(final int value) {
    // The code passed to the Enum constructor is the number enumOf compares through getValue(),
    // and the number ValueMapping writes when it serializes a key type.
    super(value);
  }
}
