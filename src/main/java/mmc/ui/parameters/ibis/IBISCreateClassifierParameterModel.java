/*
 * Holds the settings for creating an IBIS classifier and turns them into a DataPackage array for
 * the experiment. It also builds a quoted node name from the selected variable and gene names.
 * Fields and helpers such as getVariable and createGeneIdentifierVector come from
 * IBISParameterModel; this class fixes the procedure code at construction and decides which
 * parameters are sent.
 */
package mmc.ui.parameters.ibis;

import java.util.ArrayList;

import mmc.cdl.DataPackage;

public class IBISCreateClassifierParameterModel
   extends IBISParameterModel
{
   /**
    * Tags the model with the create-classifier procedure code as soon as it exists.
    */
   public IBISCreateClassifierParameterModel( )
   {
      m_nProcedure = IBISParameters.e_kCreateClassifierProcedure.
                        getValue( );
   }

   /**
    * Quotes the variable name and braces the gene names; for variable Age and gene text G the
    * result is "Age" classifier {G}.
    */
   public String getExperimentNodeName( )
   {
      String        ksVariableName;

      ksVariableName = getSelectedVariableName( );

      return new StringBuffer( ).append( "\"" ).
                                 append( ksVariableName ).
                                 append( "\" classifier " ).
                                 append( "{" ).
                                 append( getSelectedGeneNames( ) ).
                                 append( "}" ).
                                 toString( );
   }

   /**
    * Always emits nine packages in a fixed order, then adds a tenth for the background class only
    * when the classifier type is UGD.
    */
   public DataPackage[] getParameters( )
   {
      ArrayList      vec;

      vec = new ArrayList( );

      vec.add( createDataPackage( IBISParameters.e_kClassificationType,
                  new mmc.cdl.Integer( m_nClassifierType ) ) );

      // The procedure is written from the constant itself, which matches what the constructor
      // stored in m_nProcedure.
      vec.add( createDataPackage( IBISParameters.e_kExperimentProcedure,
                  new mmc.cdl.Integer(
                        IBISParameters.e_kCreateClassifierProcedure.
                           getValue( ) ) ) );

      vec.add( createDataPackage( IBISParameters.e_kVariable,
                  getVariable( ) ) );
      vec.add( createDataPackage( IBISParameters.e_kVariableIdentifier,
                  new mmc.cdl.Integer( m_nVariableIdentifier ) ) );
      vec.add( createDataPackage(
                  IBISParameters.e_kNumberOfCrossValidationCycles,
                  new mmc.cdl.Integer( m_nNumberOfCrossValidationCycles ) ) );
      vec.add( createDataPackage( IBISParameters.e_kMinimumStandardDeviation,
                  new mmc.cdl.Double( m_fMinimumStandardDeviation ) ) );
      vec.add( createDataPackage( IBISParameters.e_kIBISRandomSeed,
                  new mmc.cdl.Integer( m_nRandomSeed ) ) );
      vec.add( createDataPackage(
                  IBISParameters.e_kPercentOfCommitteeVotesRequiredForCall,
                  new mmc.cdl.Double( m_fMinimumFractionOfVotesForACall ) ) );

      vec.add( createDataPackage( IBISParameters.e_kGeneIdentifiers,
                  createGeneIdentifierVector( ) ) );

      if ( m_nClassifierType == IBISParameters.e_kUGDClassifier.getValue( ) )
      {
         vec.add( createDataPackage(
                     IBISParameters.e_kBackgroundClassIdentifier,
                     new mmc.cdl.Integer( m_nBackgroundClassIdentifier ) ) );
      }
      
      // Passing a DataPackage array of the list's size makes toArray return that type, so the cast
      // from the raw list holds.
      return (DataPackage[]) vec.toArray( new DataPackage[ vec.size( ) ] );
   }
}
