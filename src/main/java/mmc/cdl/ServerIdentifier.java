/*
 * Defines a fixed, closed set of server identifiers, each a shared instance that carries an int
 * value, in the typesafe-enum style built on mmc.util.Enum. enumOf turns a raw int back into the
 * matching shared instance, and toString turns an instance into its member name. Both walk the
 * same list of members in the same order. Because the only instances are the static fields,
 * callers may compare identifiers with ==, which is how toString tells them apart. Adding a member
 * means adding a field, an enumOf branch and a toString branch; a member left out of either method
 * makes that method throw.
 */
package mmc.cdl;

/**
 * Declared final with a private constructor, so no subclass or outside caller can mint extra
 * instances; every ServerIdentifier in use is one of the static fields below.
 */
public final class ServerIdentifier extends mmc.util.Enum {
    //====================================================================
    // ServerIdentifier Enumeration Members (Begin)
    //====================================================================
    public static final ServerIdentifier e_kUnusedServerIdentifier = new ServerIdentifier(0);

    //
    // Server identifier reserved for test related components.
    //
    public static final ServerIdentifier e_kTestExampleServer      = new ServerIdentifier(-777);

    //
    // The available server identifiers.
    //
    public static final ServerIdentifier e_kTablePreprocessingServer = new ServerIdentifier(1100);
    /**
     * 1100 through 1102 sit just below the 1111 block; enumOf(1101) returns this exact shared
     * instance, so a round trip through the int keeps identity.
     */
    public static final ServerIdentifier e_kBeginServerChain         = new ServerIdentifier(1101);
    public static final ServerIdentifier e_kEndServerChain           = new ServerIdentifier(1102);
    
    /**
     * Values run 1111 to 1119 and then 1121 to 1129 with no member at 1120, so enumOf(1120) falls
     * through every check and throws IllegalArgumentException.
     */
    public static final ServerIdentifier e_kClusteringServer         = new ServerIdentifier(1111);
    public static final ServerIdentifier e_kClusteringBatchServer    = new ServerIdentifier(1112);
    public static final ServerIdentifier e_kSLAMServer               = new ServerIdentifier(1113);
    public static final ServerIdentifier e_kSLAMTimeSeriesServer     = new ServerIdentifier(1114);
    public static final ServerIdentifier e_kHUNTServer               = new ServerIdentifier(1115);
    public static final ServerIdentifier e_kMutualInformationServer  = new ServerIdentifier(1116);
    public static final ServerIdentifier e_kCoEvTrainingServer       = new ServerIdentifier(1117);
    public static final ServerIdentifier e_kCoEvClassificationServer = new ServerIdentifier(1118);
    public static final ServerIdentifier e_kPCAServer                = new ServerIdentifier(1119);
    public static final ServerIdentifier e_kDiscretizationServer     = new ServerIdentifier(1121);
    public static final ServerIdentifier e_kTrainClassifierServer    = new ServerIdentifier(1122);
    public static final ServerIdentifier e_kClassifyServer           = new ServerIdentifier(1123);
    public static final ServerIdentifier e_kProfileMatchingServer    = new ServerIdentifier(1124);
    public static final ServerIdentifier e_kAprioriServer            = new ServerIdentifier(1125);
    public static final ServerIdentifier e_kSVMServer                = new ServerIdentifier(1126);
    public static final ServerIdentifier e_kTrainSVMServer           = new ServerIdentifier(1127);
    public static final ServerIdentifier e_kIBISServer               = new ServerIdentifier(1128);
    
    /**
     * Highest value in the set; an int above 1129 or below -777 has no member and is rejected by
     * enumOf.
     */
    public static final ServerIdentifier e_kDecisionTreeServer       = new ServerIdentifier(1129); 

    //====================================================================
    // ServerIdentifier Enumeration Members (End)
    //====================================================================

    //////////////////////////////////////////////////////////////////////
    //
    //  Static Definitions Public Section (Begin)
    //
    //////////////////////////////////////////////////////////////////////

    public static ServerIdentifier enumOf(int nValue) {
        // A linear scan that compares the argument with each member's int, so lookup cost grows
        // with the member count. All listed values are distinct, so at most one branch can match.
        // If two members ever shared a value, the first branch would always win and the later
        // member could never be returned.
        if (nValue == e_kUnusedServerIdentifier.getValue()) {
            return e_kUnusedServerIdentifier;
        }
        if (nValue == e_kTestExampleServer.getValue()) {
            return e_kTestExampleServer;
        }

        // Example: enumOf(1100) fails the checks for 0 and -777, then matches here and returns the
        // preprocessing member rather than a fresh object.
        if (nValue == e_kTablePreprocessingServer.getValue()) {
            return e_kTablePreprocessingServer;
        }
        if (nValue == e_kBeginServerChain.getValue()) {
            return e_kBeginServerChain;
        }
        if (nValue == e_kEndServerChain.getValue()) {
            return e_kEndServerChain;
        }
		// Lines from here on mix tab and space indentation but follow the same compare-and-return
		// pattern as the rest.
		if (nValue == e_kClusteringServer.getValue()) {
            return e_kClusteringServer;
        }
		if (nValue == e_kClusteringBatchServer.getValue()) {
            return e_kClusteringBatchServer;
        }
		if (nValue == e_kSLAMServer.getValue()) {
            return e_kSLAMServer;
        }
        if (nValue == e_kSLAMTimeSeriesServer.getValue()) {
            return e_kSLAMTimeSeriesServer;
        }
        if (nValue == e_kHUNTServer.getValue()) {
            return e_kHUNTServer;
        }
        if (nValue == e_kMutualInformationServer.getValue()) {
            return e_kMutualInformationServer;
        }
        if (nValue == e_kCoEvTrainingServer.getValue()) {
            return e_kCoEvTrainingServer;
        }
        if (nValue == e_kCoEvClassificationServer.getValue()) {
            return e_kCoEvClassificationServer;
        }
        if (nValue == e_kPCAServer.getValue()) {
            return e_kPCAServer;
        }
        if (nValue == e_kDiscretizationServer.getValue()) {
            return e_kDiscretizationServer;
        }
        if (nValue == e_kTrainClassifierServer.getValue()) {
            return e_kTrainClassifierServer;
        }
        if (nValue == e_kClassifyServer.getValue()) {
            return e_kClassifyServer;
        }
        if (nValue == e_kProfileMatchingServer.getValue()) {
            return e_kProfileMatchingServer;
        }
        if (nValue == e_kAprioriServer.getValue()) {
            return e_kAprioriServer;
        }
        if (nValue == e_kSVMServer.getValue()) {
			return e_kSVMServer;
		}
		if (nValue == e_kTrainSVMServer.getValue()) {
			return e_kTrainSVMServer;
		}
        if (nValue == e_kIBISServer.getValue()) {
			return e_kIBISServer;
		}
        if (nValue == e_kDecisionTreeServer.getValue()) {
			return e_kDecisionTreeServer;
		}

        // Reached for any int that matches no member, including values such as 1120 and 1103 that
        // fall between assigned values. The offending value is put in the message to help in
        // tracing bad input.
        throw new IllegalArgumentException("Illegal value: " + nValue + ".");
    }

    //////////////////////////////////////////////////////////////////////
    //
    //  Static Definitions Public Section (End)
    //
    //////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////
    //
    //  Public Section (Begin)
    //
    //////////////////////////////////////////////////////////////////////

    public java.lang.String
    toString() {
        // Compares by reference, not by value, which works only because each identifier exists as
        // exactly one shared instance. The returned text is the field name, not the int, so a
        // logged identifier reads as a name.
        if (this == e_kUnusedServerIdentifier) {
            return "e_kUnusedServerIdentifier";
        }
        if (this == e_kTestExampleServer) {
            return "e_kTestExampleServer";
        }

        if (this == e_kTablePreprocessingServer) {
            return "e_kTablePreprocessingServer";
        }
        if (this == e_kBeginServerChain) {
            return "e_kBeginServerChain";
        }
        if (this == e_kEndServerChain) {
            return "e_kEndServerChain";
        }
		if (this == e_kClusteringServer) {
            return "e_kClusteringServer";
        }
		if (this == e_kClusteringBatchServer) {
            return "e_kClusteringBatchServer";
        }
		if (this == e_kSLAMServer) {
            return "e_kSLAMServer";
        }
        if (this == e_kSLAMTimeSeriesServer) {
            return "e_kSLAMTimeSeriesServer";
        }
        if (this == e_kHUNTServer) {
            return "e_kHUNTServer";
        }
        if (this == e_kMutualInformationServer) {
            return "e_kMutualInformationServer";
        }
        if (this == e_kCoEvTrainingServer) {
            return "e_kCoEvTrainingServer";
        }
        if (this == e_kCoEvClassificationServer) {
            return "e_kCoEvClassificationServer";
        }
        if (this == e_kPCAServer) {
            return "e_kPCAServer";
        }
        if (this == e_kDiscretizationServer) {
            return "e_kDiscretizationServer";
        }
        if (this == e_kTrainClassifierServer) {
            return "e_kTrainClassifierServer";
        }
        if (this == e_kClassifyServer) {
            return "e_kClassifyServer";
        }
        if (this == e_kProfileMatchingServer) {
            return "e_kProfileMatchingServer";
        }
        if (this == e_kAprioriServer) {
            return "e_kAprioriServer";
        }
        if (this == e_kSVMServer) {
			return "e_kSVMServer";
		}
		if (this == e_kTrainSVMServer) {
			return "e_kTrainSVMServer";
		}
        if (this == e_kIBISServer) {
			return "e_kIBISServer";
		}
        if (this == e_kDecisionTreeServer) {
			return "e_kDecisionTreeServer";
		}
        // Reached only by an instance that is none of the listed members, for example a new field
        // whose branch was not added above.
        throw new IllegalStateException("Illegal enum.");
    }

    //////////////////////////////////////////////////////////////////////
    //
    //  Public Section (End)
    //
    //////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////
    //
    //  Private Section (Begin)
    //
    //////////////////////////////////////////////////////////////////////

    private ServerIdentifier(int nValue) {
        // The int goes straight to the base class without checks. Range and uniqueness depend
        // entirely on the constants chosen in the field list.
        super(nValue);
    }

    //////////////////////////////////////////////////////////////////////
    //
    //  Private Section (End)
    //
    //////////////////////////////////////////////////////////////////////
}
