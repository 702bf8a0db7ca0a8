/*
 * Defines the display text for support vector machine settings: parameter names such as Degree,
 * Gamma or C, the kernel kinds, the SVM variants, and the labels for the weight and shrinking
 * options.
 */
package mmc.ui.parameters.svm;

/**
 * All fields are compile-time String constants, so Java copies their text into each class that
 * reads them. After changing a label, recompile those classes as well, or they keep showing the
 * old text.
 */
public class SVMStrings {
    public static final String m_ksDegree = "Degree";
    public static final String m_ksCoefficient = "Coefficient";
    public static final String m_ksGamma = "Gamma";

    public static final String m_ksLinear = "Linear";
    public static final String m_ksRBF = "Radial Based Function";
    public static final String m_ksSigmoid = "Sigmoid";
    public static final String m_ksPolynomial = "Polynomial";
    public static final String m_ksC = "C";
    public static final String m_ksC_SVC = "C SVC";
    public static final String m_ksNU_SVC = "NU SVC";
    public static final String m_ksOneClass = "One Class";
    public static final String m_ksEpsilon_SVR = "Epsilon SVR";
    public static final String m_ksNU_SVR = "NU SVR";
    public static final String m_ksEpsilon = "Epsilon";
    public static final String m_ksShrinkingHeuristic = "Use Shrinking Heuristic";
    public static final String m_ksSVMType = "SVM Type";
    public static final String m_ksKernelType = "Kernel Type";
    public static final String m_ksP = "P";
    public static final String m_ksNR_Weight = "NR Weight";
    
    public static final String m_ksWeightLabel = "Weight Label";
    public static final String m_ksWeight = "Weight";
    
    public static final String m_ksNU = "NU";

}
