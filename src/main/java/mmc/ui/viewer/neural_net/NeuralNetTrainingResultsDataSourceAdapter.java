package mmc.ui.viewer.neural_net;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mmc.cdl.helper.Primitives;
import mmc.table.TableModel;
import mmc.ui.viewer.table.SortableTableModel;

/**
 * Extension of SortableTableModel which acts as an adapter implementing
 * the methods of the NeuralNetTrainingResultsDataSource interface.
 */
public class NeuralNetTrainingResultsDataSourceAdapter extends SortableTableModel
  implements NeuralNetTrainingResultsDataSource {

    /**
     * The colour that is used to display the results of this viewer.
     */

    private final Color m_kDisplayColour = new Color ( 50, 100, 255 );


    /**
     * The number of learners that voted.
     */

    private int m_nNumberOfLearners;


    /**
     * The number of classes that were voted for.
     */

    private int m_nNumberOfClasses;


    /**
     * The number of samples that were voted upon.
     */

    private int m_nNumberOfSamples;

    /**
     * A list of TableModel objects - one for each learner.
     * Each table should have a row for every sample
     * and a column for every class.  The value of each element
     * should equal the score for that class for that sample
     * as derived by that learner.
     */

     private LinkedList m_cVotesTables = new LinkedList();


    /**
     * The order of the indexes is sample, class, bin with the
     * value being the number of learners that gave a score
     * within that bin for that sample.
     * Set in {@link #prepareToDisplay}.
     */

     private int [][][] m_anBinnedData;


    /**
     * An array of Strings, one for each sample.
     */

    private String [] m_kasSampleLabel;


    /**
     * One integer for each sample
     * The value of each integer specifies the phenomenon class
     * towards which the sample was predicted.
     */

    private List m_CallsList = new ArrayList ();


    /**
     * The true category of each sample.
     */

    private int [] m_anTrueCategories;


    /**
     * The Integer class identifier maps to String classification labels.
     */

    private Map m_cPhenomenonNameMap; // Not cloned.


    private static final String m_ksUnknown = "Unknown";


    /**
     * Specifies a mapping from zero based class indexes to class identifier.
     */

    private int [] m_anClassIdentifierIndexes = new int [0];


    /**
     * the number of columns in this table which are not histograms.
     */

    private static final int m_knNumberOfNonHistogramColumns = 2;


    /**
     * The column index of the column in this table
     * which specifies the sample label.
     */

    private static final int m_knSampleColumn = 0;


    /**
     * The column index of the column in this table
     * which specifies the predicted class of the sample.
     */

    private static final int m_knPredictionColumn = m_knSampleColumn + 1;


    /**
     * To save creating and releasing a new NeuralNetHistogramData every time a
     * histogram cell value is requested !
     */

    private final NeuralNetHistogramData m_kHistogramData = new NeuralNetHistogramData ();


    /**
     * So that we can quickly work out what class to return from getColumnClass.
     */

    private final Class m_kHistogramClass;




    /**
     * Constructor.
     *
     * @param knNumberOfLearners The number of learners over which votes will be given.
     * @param knNumberOfClassifications The number of possible classifications.
     * @param knNumberOfSamples The number of samples that are to be classified.
     * @param kcPhenomenonNameMap describes a map from a classification identifier to a label.
     *  If null, an empty map is used.
     */

    public NeuralNetTrainingResultsDataSourceAdapter
                                            ( final int knNumberOfLearners,
                                               final int knNumberOfClassifications,
                                               final int knNumberOfSamples,
                                               final Map    kcPhenomenonNameMap) {

        // The counts are stored as given; the number of votes tables added later need not match
        // m_nNumberOfLearners.
        m_nNumberOfLearners = knNumberOfLearners;
        m_nNumberOfClasses = knNumberOfClassifications;
        m_nNumberOfSamples = knNumberOfSamples;

        m_kHistogramClass = m_kHistogramData.getClass();

        // One slot more than the number of classes, because histogram columns use class indexes 1
        // to n and slot 0 is never shown.
        m_anClassIdentifierIndexes = new int [knNumberOfClassifications + 1];

        // Until setClassIdentifierIndexes is called each index maps to itself, so class index 2
        // has identifier 2.
        for ( int nZeroBasedClassificationIndex = 0;
              nZeroBasedClassificationIndex < m_anClassIdentifierIndexes.length;
              nZeroBasedClassificationIndex++ )
            m_anClassIdentifierIndexes [nZeroBasedClassificationIndex] =
                nZeroBasedClassificationIndex;

        // The caller's map is kept by reference, so labels it adds or changes later appear in the
        // column names without resetting this adapter.
        if ( kcPhenomenonNameMap != null )
            m_cPhenomenonNameMap = kcPhenomenonNameMap; // Don't use a clone/copy to protect against the fact that the mapping could change.
        else
            m_cPhenomenonNameMap = new HashMap ();

        // Integer.MIN_VALUE serves as a true category that no identifier is expected to equal, so
        // no cell gets the true-category bit before setTrueCategories is called.
        m_anTrueCategories = new int [knNumberOfSamples];
        Arrays.fill ( m_anTrueCategories, Integer.MIN_VALUE );

    } // constructor




    /**
     * Adds the table of results that determine the classification of each sample.
     * @param kCallsTable The first column of this table should contain an integer
     * for every sample.  The value of each integer specifies the phenomenon class
     * towards which the sample was predicted.
     */

    public void addCallsTable ( final TableModel kCallsTable ) {

        // Each call replaces all earlier calls; they are not merged.
        m_CallsList.clear();

        for ( int nSampleIndex = 0;
              nSampleIndex != kCallsTable.getRowCount();
              nSampleIndex++ ) {
            // Only column 0 is read; row n gives the prediction for sample n.
            final int nValue = Primitives.intValue ( Primitives.fromJava
                                            ( kCallsTable.getValueAt ( nSampleIndex, 0 ) ) );
            final Integer kV = new Integer ( nValue );
            // After the clear this index always equals the list size, so the call appends.
            m_CallsList.add ( nSampleIndex, kV );
        } // for ( int nSampleIndex = 0;

    } // addCallsTable




    /**
     * Adds the calls that determine the classification of each sample.
     * @param kCallsTable This should contain a number for every sample.
     * The value of each number specifies the phenomenon class
     * towards which the sample was predicted.
     */

    public void addCallsTable ( final Vector kCallsTable ) {

        // Each call replaces all earlier calls. A non-Number element throws ClassCastException
        // part way through, leaving only the calls read so far.
        m_CallsList.clear();

        final Iterator kIterator = kCallsTable.iterator();
        while ( kIterator.hasNext() ) {
            final Number kNumber = ( Number ) kIterator.next();
            // intValue truncates a fractional call, so 2.9 becomes class 2.
            final Integer kInteger = new Integer ( kNumber.intValue()  );
            m_CallsList.add ( kInteger );
        } // while ( kIterator.hasNext() )

    } // addCallsTable




    /**
     * Add a votes table to the set of votes tables used in the computation
     * of the final prediction for each sample.
     * @param kVotesTable The table that is to be added.  This should contain
     * one row for each sample and one column for each classification.  The
     * value at each index of this table should be the vote given by this
     * learner for this classification for this sample.
     */

    public void addVotesTable ( final TableModel kVotesTable ) {

        // Tables are only read in prepareToDisplay, so a table added afterwards has no effect
        // until that is called again.
        m_cVotesTables.add ( kVotesTable );

    } // addVotesTable



    /**
     * A mapping from zero based classification index to a classification identifier.
     * The classification identifier is an integer which is meaningful to the calling
     * software but meaningless to this software.
     *
     * @param knZeroBasedClassificationIndex the zero based index of a classification.
     * @return The identifier of the identified classification.
     */

    public int getClassIdentifierIndexes ( final int knZeroBasedClassificationIndex ) {

        // Throws ArrayIndexOutOfBoundsException for an index outside the current mapping array.
        return ( m_anClassIdentifierIndexes [knZeroBasedClassificationIndex] );

    } // getClassIdentifierIndexes




    /**
     * A user visible description of the classification as a String.
     *
     * @param knClassIndex The key of the classification label
     *    which is required.
     * @return a String which should be displayed to the user to identify the
     *    class, or "Unknown" if there is none.
     */

    public String getClassificationLabel ( final int knClassIndex ) {

        String          ksClassificationLabel;
        // Keys of the name map must be Integers; a key of any other type never matches and gives
        // "Unknown".
        final Integer   kZeroBasedClassIndex = new Integer ( knClassIndex );

        ksClassificationLabel = (String ) m_cPhenomenonNameMap.get ( kZeroBasedClassIndex );

        if ( ksClassificationLabel == null )
            ksClassificationLabel = m_ksUnknown;

        return ( ksClassificationLabel );

    } // getClassificationLabel




    /**
     * Determines whether or not the sample has been predicted to be in
     * class knClassIndex and whether or not it truly belongs to that class,
     * and returns a mask that encodes this information.
     *
     * @param knClassIndex The class which is to be checked.
     * @param knSampleIndex the index of the sample for
     *                      which the info is required.
     * @return A mask combining the bits 1 (always set), 4 (predicted)
     *         and 2 (true category).
     */

    public int getClassificationMask ( final int knClassIndex,
                                       final int knSampleIndex ) {

        // Bit 1 is always set, so the lowest mask is 1. A sample that was both predicted and truly
        // in this class gives 1 | 4 | 2 = 7.
        int nClassificationMask = 1;
        final int knSamplePrediction = getPrediction ( knSampleIndex );

        final int knClassificationIdentifier = m_anClassIdentifierIndexes [knClassIndex];

        if ( knClassificationIdentifier == knSamplePrediction )
            nClassificationMask |= 4; // predicted

        // The length check lets setTrueCategories supply fewer entries than there are samples; the
        // missing samples never get bit 2.
        if ( ( m_anTrueCategories.length > knSampleIndex ) &&
             ( knClassificationIdentifier == m_anTrueCategories [knSampleIndex] ) )
            nClassificationMask |= 2; // true category

        return ( nClassificationMask );

    } // getClassificationMask




    /**
     * @param knColumnIndex The zero based index of the column for which
     *                      the class is required.
     * @return Class the class of the specified column.
     */

    public Class getColumnClass ( final int knColumnIndex ) {

        // Columns 0 and 1 hold text; every later column holds the shared histogram object.
        if ( knColumnIndex < m_knNumberOfNonHistogramColumns )
            return ( m_kStringClass );
        else
            return ( m_kHistogramClass );

    } // getColumnClass




    /**
     * Returns the display colour.
     * @param knPatternIndex Ignored - the default colour is always returned.
     * @return the display colour.
     */

    public Color getColour ( final int knPatternIndex ) {

        return ( m_kDisplayColour );

    }  // getColour




    /**
     * A user visible description of the column as a String.
     *
     * @param knColumnIndex The zero based index of the column for which
     *                      the column name is required.
     * @return String a description of the column which should be displayed to the
     *         user to label the column
     */

    public String getColumnName ( final int knColumnIndex ) {

        final String kColumnName;

        // Column c from 2 upward is labelled with the identifier of class index c - 1, which
        // matches the index getValueAt and prepareToDisplay use for that column.
        if ( knColumnIndex == m_knSampleColumn )
            kColumnName = "Sample";
        else if ( knColumnIndex == m_knPredictionColumn )
            kColumnName = "Prediction";
        else
            kColumnName = getClassificationLabel ( getClassIdentifierIndexes ( knColumnIndex - 1 ) );

        return ( kColumnName );

    } // getColumnName




    /**
     * TableModel methods.  These must be defined in terms of the adapter methods.
     *
     * @param nRowIndex The zero based index of the row for which the cell value is required.
     * @param nColumnIndex The zero based index of the column for which the cell value is required.
     * @return The value of the cell at the indicated location.
     */

    public Object getValueAt ( final int nRowIndex,
                                      final int nColumnIndex ) {

        Object kValueAt;

        // Column 0 needs setSampleLabels and column 1 needs a calls table before any row is read.
        if ( nColumnIndex == m_knSampleColumn )
            kValueAt = getSampleLabel ( nRowIndex );
        else if ( nColumnIndex == m_knPredictionColumn )
            kValueAt = getClassificationLabel ( getPrediction ( nRowIndex ) );
        else {
            // Every histogram cell returns this same object, refilled on each call, so a caller
            // must use the value before asking for another cell.
            m_kHistogramData.setClassificationMask
                                ( getClassificationMask ( nColumnIndex - 1,
                                          nRowIndex ) );
            m_kHistogramData.setColour ( Color.red );
            // Requires prepareToDisplay to have run; otherwise m_anBinnedData is null.
            m_kHistogramData.setLearnerOutputs ( getLearnerOutputs ( nColumnIndex - 1,
                                                        nRowIndex ) );
            m_kHistogramData.setNumberOfLearners ( getNumberOfLearners () );
            kValueAt = m_kHistogramData;
        } // else for ( nColumnIndex >= m_knNumberOfNonHistogramColumns )

        return ( kValueAt );

    } // getValueAt




    /**
     * For all the learners: for each sample for each experimental classification work out
     * how many voted for each particular bin.
     *
     * @param knNumberOfBins The number of bins requested.
     */

    public void prepareToDisplay ( final int knNumberOfBins ) {

        // Dropping the old array first lets it be reclaimed while the new one is allocated.
        m_anBinnedData = null;   // Save a little memory.
        // The class dimension has n + 1 slots because classes are stored at indexes 1 to n.
        m_anBinnedData = new int [m_nNumberOfSamples][m_nNumberOfClasses + 1][knNumberOfBins];

        // Freshly allocated int arrays already hold zeros, so these fills change nothing.
        for ( int nSampleIndex = 0;
              nSampleIndex != m_nNumberOfSamples;
              nSampleIndex++ )
            for ( int nClassificationIndex = 0;
                  nClassificationIndex != m_nNumberOfClasses ;
                  nClassificationIndex++ )
                Arrays.fill ( m_anBinnedData [nSampleIndex] [nClassificationIndex], 0 );

        final Iterator kIterator = m_cVotesTables.iterator();
        while ( kIterator.hasNext() ) {
            final TableModel kLearnerTable = ( TableModel ) kIterator.next();
            // The fallback score is reset to 0 for each learner, so a first unreadable cell counts
            // as 0 and later ones repeat the last readable score of that table.
            double dVote = 0.0D;
            for ( int nSampleIndex = 0;
                  nSampleIndex != m_nNumberOfSamples;
                  nSampleIndex++ ) {
                for ( int nClassificationIndex = 1;
                      nClassificationIndex <= m_nNumberOfClasses;
                      nClassificationIndex++ ) {
                    try {
                        // Column c - 1 of a votes table feeds class index c here.
                        dVote = Primitives.doubleValue
                                ( Primitives.fromJava
                                        ( kLearnerTable.getValueAt ( nSampleIndex,
                                                   nClassificationIndex - 1 ) ) );
                    } catch ( Exception e ) {
                    } // catch ( Exception e ) - if the cell has no score just reuse the previous score.

                    // Scores must lie from 0 to 1. With 10 bins, 0.37 * 10 = 3.7 truncates to bin
                    // 3, and 1.0 gives 10, clamped below to bin 9.
                    int nVote = (int) ( dVote * knNumberOfBins );

                    if ( nVote == knNumberOfBins )
                        nVote = knNumberOfBins - 1;   // A score of exactly 1 goes in the last bin.
                    m_anBinnedData [nSampleIndex][nClassificationIndex][nVote]++;
                } // for ( int nClassificationIndex = 1;
            } // for ( int nSampleIndex = 0;
        } // while ( kIterator.hasNext() )

    } // prepareToDisplay




    /**
     * A user intelligable identifier associated with the sample at the given
     * index.
     *
     * @param knSampleIndex the index of the sample.
     * @return the label of the indicated sample.
     */

    public String getSampleLabel ( final int knSampleIndex ) {

        // Throws NullPointerException before setSampleLabels is called.
        return ( m_kasSampleLabel [knSampleIndex] );

    } // getSampleLabel




    /**
     * The binned learner outputs for the given sample and class.
     * This method cannot be called until {@link #prepareToDisplay}
     * has been called.
     *
     * @param knClassIndex A class index
     * @param knSampleIndex A zero based sample index
     * @return the array of counts of learners giving a score within the given
     *         bin for the sample/class.
     */

    public int [] getLearnerOutputs ( final int knClassIndex,
                                      final int knSampleIndex ) {

        // Returns the stored array itself, so changes made by a caller alter what later displays
        // show.
        return ( m_anBinnedData [knSampleIndex] [knClassIndex] );

    } // getLearnerOutputs




    /**
     * @return the number of classifications predicted.
     */

    public int getNumberOfClassifications ( ) {

        return ( m_nNumberOfClasses );

    } // getNumberOfClassifications




    /**
     * @return int the number of learners that voted.
     */

    public int getNumberOfLearners ( ) {

        return ( m_nNumberOfLearners );

    } // getNumberOfLearners




    /**
     * @return int the number of samples that were predicted.
     */

    public int getNumberOfSamples ( ) {

        return ( m_nNumberOfSamples );

    } // getNumberOfSamples




    /**
     * The class towards which the sample was predicted, as given by the calls table.
     *
     * @param snSampleIndex the index of the sample for which the
     *                      information is required.
     * @return the prediction of this sample.
     */

    public int getPrediction ( final int snSampleIndex ) {

        // Throws IndexOutOfBoundsException if no calls were added for this sample.
        final Integer kResult = ( Integer ) m_CallsList.get ( snSampleIndex );

        return ( kResult.intValue() );

    } // getPrediction




    /**
     * @param kanClassIdentifierIndexes the mapping from zero based class indexes
     * to class identifiers.
     */

    public void setClassIdentifierIndexes ( final int [] kanClassIdentifierIndexes ) {

         // The array is kept by reference and must cover class indexes 1 to n used by the
         // histogram columns.
         m_anClassIdentifierIndexes = kanClassIdentifierIndexes;

    } // setClassIdentifierIndexes




    /**
     * @param kasSampleLabels a user intelligible identifier of each sample
     *                        such as its name.
     */
    public void setSampleLabels ( final String [] kasSampleLabels ) {

        m_kasSampleLabel = kasSampleLabels;

    } // setSampleLabels




    /**
     * @param kanTrueCategories One integer specifying the true class of each sample.
     * The index of this array corresponds to the identifier of the sample.
     */

    public void setTrueCategories ( final int [] kanTrueCategories ) {

        // The array is kept by reference, so later changes by the caller appear in the masks.
        m_anTrueCategories = kanTrueCategories;

    } // setTrueCategories




    /**
     * @return the number of columns in the table.  This is equal to the
     *         number of classes that were voted for plus 2 to account for
     *         the column which specifies the sample label and the column
     *         which specifies the prediction for this sample.
     */

    public int getColumnCount ( ) {

        // For example 3 classes give 2 + 3 = 5 columns.
        return ( m_knNumberOfNonHistogramColumns + m_nNumberOfClasses );

    } // getColumnCount




    /**
     * @return the number of rows in the table.  This is equal to the number
     * of samples that were voted upon.
     */

    public int getRowCount ( ) {

        return ( m_nNumberOfSamples );

    } // getRowCount




    /**
     * All columns may be sorted.
     */

    public boolean sortColumn ( final int knCol ) {

        // Every column reports as sortable, whatever its index.
        return ( true );

    } // sortColumn




} // class NeuralNetTrainingResultsDataSourceAdapter
