package mmc.ui.parameters.svm;

/**
 * Enumeration class for svm parameter settings.
 */

public final class SVMParameters extends mmc.util.Enum {
  /**
   * The constructor is private, so the static fields below are the complete set of instances.
   * Codes are grouped: 23000 to 23022 for parameter keys, 23050 and 23051 for the train and source
   * entries, 23055 to 23059 for SVM types, and 23075 to 23078 for kernel types. SVMParameterView
   * matches model values against the type and kernel constants with equals. A new constant needs
   * an unused code and a branch in both enumOf and toString.
   */
  private SVMParameters (int i) {
    super (i);
  }


  /**
   * SVM experiment type.
   */
  public static final SVMParameters e_kSVMExperimentType = new SVMParameters(23000);

  /**
   * SVM type: C_SVC, NU_SVC, ONE_CLASS, EPSILON_SVR, NU_SVR.
   */
  public static final SVMParameters e_kSVMType = new SVMParameters(23001);

  /**
   * Kernel type: LINEAR, POLY, RBF, SIGMOID
   */
  public static final SVMParameters e_kKernelType = new SVMParameters(23002);

  /**
   * degree of a Polynomial kernel
   */
  public static final SVMParameters e_kDegree = new SVMParameters(23003);

  /** Parameter in kernel function */
  public static final SVMParameters e_kGamma = new SVMParameters(23004);

  /** Parameter in kernel function */
  public static final SVMParameters e_kCoefficient = new SVMParameters(23005);

  /**
   * Size of kernel cache; specified in MB
   */
  public static final SVMParameters e_kCacheSize = new SVMParameters(23006);

  /**
   * Tolerance of the precision
   */
  public static final SVMParameters e_kEpsilon = new SVMParameters(23007);

  /** Penalty Parameter */
  public static final SVMParameters e_kC = new SVMParameters(23008);

  /** Number of weights defined in weight libsvm structures */
  public static final SVMParameters e_kNRWeight = new SVMParameters(23009);

  /** Pointer to an array containing weight of each class defined
  in wighLabel array.  Note that *weight and *weightLabel is
  used for cost-sensitive SVMs. It is used only in c-svc SVMs.
  */
  public static final SVMParameters e_kWeight = new SVMParameters(23010);

  /** Pointer to an array containing the which class is assigned a weight */
  public static final SVMParameters e_kWeightLabel = new SVMParameters(23011);

  /** Nu used in nu-svc, one-class SVM, and nu-svr */
  public static final SVMParameters e_kNu = new SVMParameters(23012);

  /** Epsilon-insensitive loss function in epsilon-SVM regression */
  public static final SVMParameters e_kP = new SVMParameters(23013);

  /** The input to train the svm*/
  public static final SVMParameters e_kTrainingPattern = new SVMParameters(23014);

  /** The input to train the svm*/
  public static final SVMParameters e_kTrainingCategory = new SVMParameters(23015);

  /** The input to test the svm*/
  public static final SVMParameters e_kTestPattern = new SVMParameters(23016);

  /** The input to test the svm*/
  public static final SVMParameters e_kTestCategory = new SVMParameters(23017);

  /** Indicate if (true/false) the svm should do cross validation. */
  public static final SVMParameters e_kUseCrossValidation = new SVMParameters(23018);

  /** The number of folds to use during cross validation. */
  public static final SVMParameters e_kNFolds = new SVMParameters(23019);

  /** Total number of libSVM(s) in all dependent experiments  */
  public static final SVMParameters e_kNumberOfSVMs = new SVMParameters(23020);

  /** Neural network to use when creating the SVM.  */
  public static final SVMParameters e_kNeuralNetwork = new SVMParameters(23021);

  /** Indicates if the svm should use a shrinking heuristic */
  public static final SVMParameters e_kShrinkingHeuristic = new SVMParameters(23022);


  /** Train an SVM. */
  public static final SVMParameters e_kTrainSVM = new SVMParameters(23050);

  /** Source type for testing an SVM. Use the SVM settings above: CREATE EXP. The shape is:  PATTERNS.*/
  public static final SVMParameters e_kSVM = new SVMParameters(23051);

  /** SVM type C* SVC. */
  public static final SVMParameters e_kC_SVC = new SVMParameters(23055);

  /** SVM type nu* SVC. */
  public static final SVMParameters e_kNU_SVC = new SVMParameters(23056);

  /** SVM type one class. */
  public static final SVMParameters e_kOne_Class = new SVMParameters(23057);

  /** SVM type Epsilon* SVR. */
  public static final SVMParameters e_kEpsilon_SVR = new SVMParameters(23058);

  /** SVM type nu* SVR. */
  public static final SVMParameters e_kNU_SVR = new SVMParameters(23059);

  /** Kernel type linear. */

  public static final SVMParameters e_kLinear = new SVMParameters(23075);

  /** Kernel type polynomial. */

  public static final SVMParameters e_kPolynomial = new SVMParameters(23076);

  /** Kernel type radial based function. */

  public static final SVMParameters e_kRBF = new SVMParameters(23077);

  /** Kernel type sigmoid. */

  public static final SVMParameters e_kSigmoid = new SVMParameters(23078);


  //- Static Methods
  /**
   * Returns the instance of this class corresponding to int type
   *
   * @param iValue  integer representing a particular SVM parameter
   * @exception  IllegalArgumentException
   *    if <code>iValue</code> does not match any static instances
   */
  public static SVMParameters enumOf (int iValue) {
    // Checks each constant in declaration order and returns the first whose value matches. Two
    // constants sharing a code would make the later one unreachable here. Cost grows linearly with
    // the number of constants.
    if (iValue == e_kSVMExperimentType.getValue()) {
      return e_kSVMExperimentType;
    }
    if (iValue == e_kSVMType.getValue()) {
      return e_kSVMType;
    }
    if (iValue == e_kKernelType.getValue()) {
      return e_kKernelType;
    }
    if (iValue == e_kDegree.getValue()) {
      return e_kDegree;
    }
    if (iValue == e_kGamma.getValue()) {
      return e_kGamma;
    }
    if (iValue == e_kCoefficient.getValue()) {
      return e_kCoefficient;
    }
    if (iValue == e_kCacheSize.getValue()) {
      return e_kCacheSize;
    }
    if (iValue == e_kEpsilon.getValue()) {
      return e_kEpsilon;
    }
    if (iValue == e_kC.getValue()) {
      return e_kC;
    }
    if (iValue == e_kNRWeight.getValue()) {
      return e_kNRWeight;
    }
    if (iValue == e_kWeight.getValue()) {
      return e_kWeight;
    }
    if (iValue == e_kWeightLabel.getValue()) {
      return e_kWeightLabel;
    }
    if (iValue == e_kNu.getValue()) {
      return e_kNu;
    }
    if (iValue == e_kP.getValue()) {
      return e_kP;
    }
    if (iValue == e_kTrainingPattern.getValue()) {
      return e_kTrainingPattern;
    }
    if (iValue == e_kTrainingCategory.getValue()) {
      return e_kTrainingCategory;
    }
    if (iValue == e_kTestPattern.getValue()) {
      return e_kTestPattern;
    }
    if (iValue == e_kTestCategory.getValue()) {
      return e_kTestCategory;
    }
    if (iValue == e_kUseCrossValidation.getValue()) {
      return e_kUseCrossValidation;
    }
    if (iValue == e_kNFolds.getValue()) {
      return e_kNFolds;
    }
    if (iValue == e_kNumberOfSVMs.getValue()) {
      return e_kNumberOfSVMs;
    }
    if (iValue == e_kNeuralNetwork.getValue()) {
      return e_kNeuralNetwork;
    }
    if (iValue == e_kShrinkingHeuristic.getValue()) {
      return e_kShrinkingHeuristic;
    }
    if (iValue == (e_kTrainSVM).getValue()) {
      return e_kTrainSVM;
    }
    if (iValue == e_kSVM.getValue()) {
      return e_kSVM;
    }

    if (iValue == e_kC_SVC.getValue()) {
      return e_kC_SVC;
    }
    if (iValue == e_kNU_SVC.getValue()) {
      return e_kNU_SVC;
    }
    if (iValue == e_kOne_Class.getValue()) {
      return e_kOne_Class;
    }
    if (iValue == e_kEpsilon_SVR.getValue()) {
      return e_kEpsilon_SVR;
    }
    if (iValue == e_kNU_SVR.getValue()) {
      return e_kNU_SVR;
    }
    if (iValue == e_kLinear.getValue()) {
      return e_kLinear;
    }
    if (iValue == e_kPolynomial.getValue()) {
      return e_kPolynomial;
    }
    if (iValue == e_kRBF.getValue()) {
      return e_kRBF;
    }
    if (iValue == e_kSigmoid.getValue()) {
      return e_kSigmoid;
    }

    // Reached for any code not listed above, including the gaps between groups such as 23023 to
    // 23049 and 23060 to 23074.
    throw new IllegalArgumentException("Illegal value");
  } //enumOf(int)

  //- Methods
  /**
   * Returns the name of this enum constant as defined in its enum declaration.
   * @return String.
   */
  public String toString() {

    // Identity comparison is enough because the private constructor allows only the instances
    // declared above.
    if (this == e_kSVMExperimentType) {
      return "e_kSVMExperimentType";
    }
    if (this == e_kSVMType) {
      return "e_kSVMType";
    }
    if (this == e_kKernelType) {
      return "e_kKernelType";
    }
    if (this == e_kDegree) {
      return "e_kDegree";
    }
    if (this == e_kGamma) {
      return "e_kGamma";
    }
    if (this == e_kCoefficient) {
      return "e_kCoefficient";
    }
    if (this == e_kCacheSize) {
      return "e_kCacheSize";
    }
    if (this == e_kEpsilon) {
      return "e_kEpsilon";
    }
    if (this == e_kC) {
      return "e_kC";
    }
    if (this == e_kNRWeight) {
      return "e_kNRWeight";
    }
    if (this == e_kWeight) {
      return "e_kWeight";
    }
    if (this == e_kWeightLabel) {
      return "e_kWeightLabel";
    }
    if (this == e_kNu) {
      return "e_kNu";
    }
    if (this == e_kP) {
      return "e_kP";
    }
    if (this == e_kTrainingPattern) {
      return "e_kTrainingPattern";
    }
    if (this == e_kTrainingCategory) {
      return "e_kTrainingCategory";
    }
    if (this == e_kTestPattern) {
      return "e_kTestPattern";
    }
    if (this == e_kTestCategory) {
      return "e_kTestCategory";
    }
    if (this == e_kUseCrossValidation) {
      return "e_kUseCrossValidation";
    }
    if (this == e_kNFolds) {
      return "e_kNFolds";
    }
    if (this == e_kNumberOfSVMs) {
      return "e_kNumberOfSVMs";
    }
    if (this == e_kNeuralNetwork) {
      return "e_kNeuralNetwork";
    }
    if (this == e_kShrinkingHeuristic) {
      return "e_kShrinkingHeuristic";
    }
    if (this == e_kTrainSVM) {
      return "e_kTrainSVM";
    }
    if (this == e_kSVM) {
      return "e_kSVM";
    }

    if (this == e_kC_SVC) {
      return "e_kC_SVC";
    }
    if (this == e_kNU_SVC) {
      return "e_kNU_SVC";
    }
    if (this == e_kOne_Class) {
      return "e_kOne_Class";
    }
    if (this == e_kEpsilon_SVR) {
      return "e_kEpsilon_SVR";
    }
    if (this == e_kNU_SVR) {
      return "e_kNU_SVR";
    }
    if (this == e_kLinear) {
      return "e_kLinear";
    }
    if (this == e_kPolynomial) {
      return "e_kPolynomial";
    }
    if (this == e_kRBF) {
      return "e_kRBF";
    }
    if (this == e_kSigmoid) {
      return "e_kSigmoid";
    }

    // Reachable only when a constant declared above has no branch here.
    throw new IllegalStateException("Illegal enum");
  }

} //class SVMParameters
