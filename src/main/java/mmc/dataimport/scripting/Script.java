/*
 * Holds one import script's description: name, type, file name, descriptions, file extension,
 * flags, and the column and two-color option lists that ScriptBuilder collected. Most values are
 * fixed at construction. The two-color flags and four setting strings can be changed later through
 * setters. getAdditionalCommandLineArguments joins those setting strings with the stored extra
 * arguments, and RunPerlScript puts that result on the script's command line. compareTo orders
 * scripts by name without regard to case.
 */
package mmc.dataimport.scripting;

import java.util.Vector;

/**
 * <p/>
 * <p/>
 * Script
 * <p/>
 * <p>This class is a container for all the information relating
 * to scripts. It is used to pass the information around the UI
 * to perform various operations such as building the scripts menu
 * among other things.</p>
 * <p/>
 * <p>Objects of this class are created from the ScriptBuilder class</p>
 *
 * @TODO Make sure that the script user interface only considers those scripts which have these addition parameters included as options
 */

public class Script implements Comparable
{

    private String m_sName;
    private String m_sType;
    private String m_sFileName;
    private String m_sShortDescription;
    private String m_sLongDescription;
    private String m_sFileExtension;
    private String m_sAdditionCommandLineArguments;

    private Vector m_cGeneNameColumn;
    private Vector m_cSignalColumn;
    private Vector m_cConfidenceColumn;

    private Vector m_cTwoColorSettingName;
    private Vector m_cTwoColorSetting;

    /**
     * Each setting string is null (never set), empty (set with null), or begins with a space
     * followed by the option. Because of that leading space, plain concatenation keeps options
     * apart.
     */
    private String m_sTwoColorSetting;
    private String m_sExpressionSetting;
    private String m_sConfidenceSetting;
    private String m_sGeneNameSetting;

    private boolean m_bhasConfidenceValues;
    private boolean m_bhasTwoColorData;
    /**
     * Starts equal to the two-color flag passed to the constructor but is a separate field, so
     * setHasTwoColorData and setHasTwoColorDataOption change the two independently.
     */
    private boolean m_bhasTwoColorDataOption;
    private boolean m_bRequiresMultipleFiles;

    /**
     * Constructer to make a Script class
     */
    public Script(String i_ksName,
                  String i_ksType,
                  boolean i_bRequiresMultipleFiles,
                  boolean i_bConfidenceValues,
                  boolean i_bTwoColorData,
                  String i_ksFileName,
                  String i_ksShortDescription,
                  String i_ksLongDescription,
                  String i_ksFileExtension,
                  Vector m_cGeneNameColumn,
                  Vector m_cSignalColumn,
                  Vector m_cConfidenceColumn,
                  Vector m_cTwoColorSettingName,
                  Vector m_cTwoColorSetting,
                  String i_AdditionalArguments)
    {
        m_sName = i_ksName;
        m_sType = i_ksType;
        m_bRequiresMultipleFiles = i_bRequiresMultipleFiles;
        m_bhasConfidenceValues = i_bConfidenceValues;
        m_bhasTwoColorData = i_bTwoColorData;
        m_bhasTwoColorDataOption = i_bTwoColorData;
        m_sFileName = i_ksFileName;
        m_sShortDescription = i_ksShortDescription;
        m_sLongDescription = i_ksLongDescription;
        m_sFileExtension = i_ksFileExtension;

        // The Vectors are stored as given, not copied, so this Script shares them with whoever
        // passed them in.
        this.m_cGeneNameColumn = m_cGeneNameColumn;
        this.m_cSignalColumn = m_cSignalColumn;
        this.m_cConfidenceColumn = m_cConfidenceColumn;
        this.m_cTwoColorSettingName = m_cTwoColorSettingName;
        this.m_cTwoColorSetting = m_cTwoColorSetting;
        m_sAdditionCommandLineArguments = i_AdditionalArguments;
    }

    /**
     * Compares two Script objects by name, ignoring case.
     *
     * @param o
     */
    public int compareTo(Object o)
    {
        // Upper-casing both names gives a case-insensitive order. A non-Script argument raises
        // ClassCastException from the cast, and a null name raises NullPointerException.
        return (getName().toUpperCase().compareTo(((Script) o).getName().toUpperCase()));
    }

    /**
     * Returns the same flag as doesScriptUseMultipleFiles.
     */
    public boolean doesRequireMultipleFiles()
    {
        return m_bRequiresMultipleFiles;
    }

    public boolean hasConfidenceValues()
    {
        return m_bhasConfidenceValues;
    }

    public boolean hasTwoColorData()
    {
        return m_bhasTwoColorData;
    }

    public boolean hasTwoColorDataOption()
    {
        return m_bhasTwoColorDataOption;
    }

    /**
     * Combines the column and two color settings with the additional
     * command line arguments. Returns null if the result is empty.
     */
    public String getAdditionalCommandLineArguments()
    {
        // Concatenation order is two-color, expression column, confidence column, gene name
        // column, then the extra arguments after one added space. Example:
        // setExpressionColumn("3") plus extra arguments -v gives " -MMCexpressionColumn 3 -v".
        // When nothing contributes, the empty result becomes null, which tells RunPerlScript to
        // add nothing.
        String sReturnValue = "";

        if (null != m_sTwoColorSetting)
        {
            sReturnValue = sReturnValue + m_sTwoColorSetting;
        }

        if (null != m_sExpressionSetting)
        {
            sReturnValue = sReturnValue + m_sExpressionSetting;
        }

        if (null != m_sConfidenceSetting)
        {
            sReturnValue = sReturnValue + m_sConfidenceSetting;
        }

        if (null != m_sGeneNameSetting)
        {
            sReturnValue = sReturnValue + m_sGeneNameSetting;
        }

        if (null != m_sAdditionCommandLineArguments)
        {
            sReturnValue = sReturnValue + " " + m_sAdditionCommandLineArguments;
        }

        if(0 == sReturnValue.length()){
            sReturnValue = null;
        }

        return sReturnValue;
    }

    /**
     * Returns only the additional command line arguments, or an empty
     * string if there are none.
     */
    public String getOnlyAdditionalCommandLineArguments()
    {
        // Unlike getAdditionalCommandLineArguments, this leaves out the column and two-color
        // settings and gives an empty string rather than null.
        String sReturnValue = "";

        if (null != m_sAdditionCommandLineArguments)
        {
            sReturnValue = m_sAdditionCommandLineArguments;
        }


        return sReturnValue;
    }


    /**
     * A null setting stores an empty string, which clears any earlier value and adds nothing when
     * the arguments are combined.
     */
    public void setTwoColorSetting(String i_ksSetting)
    {
        if (null != i_ksSetting)
        {
            m_sTwoColorSetting = " " + i_ksSetting;
        }
        else
        {
            m_sTwoColorSetting = "";
        }
    }

    public void setGeneNameColumn(String i_kiGeneNameColumn)
    {
        if (null != i_kiGeneNameColumn)
        {
            // Example: column 2 stores " -MMCgeneNameColumn 2", whose leading space separates it
            // from the previous option.
            m_sGeneNameSetting = " -MMCgeneNameColumn " + i_kiGeneNameColumn;
        }
        else
        {
            m_sGeneNameSetting = "";
        }
    }

    public void setExpressionColumn(String i_kiExpressionColumn)
    {
        if (null != i_kiExpressionColumn)
        {
            m_sExpressionSetting = " -MMCexpressionColumn " + i_kiExpressionColumn;
        }
        else
        {
            m_sExpressionSetting = "";
        }
    }

    public void setConfidenceColumn(String i_kiConfidenceColumn)
    {
        if (null != i_kiConfidenceColumn)
        {
            m_sConfidenceSetting = " -MMCconfidenceColumn " + i_kiConfidenceColumn;
        }
        else
        {
            m_sConfidenceSetting = "";
        }
    }

    /**
     * Changes only the flag that RunPerlScript reads to decide on the two-color temporary files
     * and flags; the option flag is left as it was.
     */
    public void setHasTwoColorData(boolean i_bHasTwoColorData)
    {
        m_bhasTwoColorData = i_bHasTwoColorData;
    }

    public void setHasTwoColorDataOption(boolean i_bHasTwoColorDataOption)
    {
        m_bhasTwoColorDataOption = i_bHasTwoColorDataOption;
    }


    public String getFilename()
    {
        return m_sFileName;
    }

    public String getFileExtension()
    {
        return m_sFileExtension;
    }

    public String getLongDescription()
    {
        return m_sLongDescription;
    }

    public String getName()
    {
        return m_sName;
    }

    public String getShortDescription()
    {
        return m_sShortDescription;
    }

    public String getType()
    {
        return m_sType;
    }

    public boolean doesScriptUseMultipleFiles()
    {
        return m_bRequiresMultipleFiles;
    }

    /**
     * The list getters return the stored Vectors themselves, so changes made through them affect
     * this Script.
     */
    public Vector getGeneNameColumns()
    {
        return m_cGeneNameColumn;
    }

    public Vector getSignalColumns()
    {
        return m_cSignalColumn;
    }

    public Vector getConfidenceColumns()
    {
        return m_cConfidenceColumn;
    }

    public Vector getTwoColorSettingNames()
    {
        return m_cTwoColorSettingName;
    }

    public Vector getTwoColorSettings()
    {
        return m_cTwoColorSetting;
    }


}
