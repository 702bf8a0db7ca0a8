/*
 * Runs a data-import script through the native runScript method, giving it a command line built
 * from a Script description. The constructor does everything in a fixed order. It creates
 * temporary files, builds the argument array from their canonical paths and the Script's flags,
 * and then calls runScript. The script path is the user-preference script directory joined to the
 * Script's file name. The getters expose the argument array and the temporary file paths, so a
 * caller can find those files after the constructor returns.
 */
package mmc.dataimport.scripting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmc.ui.CentralController;

public class RunPerlScript {

	private final Script 		 m_kScript;
    private final List       m_kcsInputFilenames;
	private final String         m_ksScriptName;
	private final String[]       m_kasArguments;
    /**
     * Each temporary file is created only when asked for. The confidence file and the control,
     * treatment and product files exist only if the Script's flags ask for them, and the CSV file
     * only if XLS conversion was requested; otherwise these fields stay null.
     */
    private File m_confidenceFile;
    private File m_controlFile;
    private File m_CSVFile;
	private File m_treatmentFile;
	private File m_productFile;
	private File m_expressionFile;
    /**
     * Null selects the form that lists each input file; otherwise the script is given this
     * directory instead.
     */
    private String m_ksInputDirectory;
    
   public RunPerlScript(Script kScript, List i_csInputFilenames,boolean bConvertXLS, String i_dirName){
		m_kScript 				= kScript;
		m_ksScriptName 		= m_kScript.getFilename();
        m_kcsInputFilenames = i_csInputFilenames;
        m_ksInputDirectory  = i_dirName;
		// The temporary files must exist before the argument array is built, because each file
		// argument is that file's canonical path.
		createTemporaryFiles(bConvertXLS);
		m_kasArguments 	= createArgumentArray(bConvertXLS);
		// The script runs inside the constructor, so the object is only returned to the caller
		// after runScript returns.
		runScript( getScriptDirectory() + File.separator +  m_ksScriptName,m_kasArguments);
    }

    private String[] createArgumentArray(boolean i_bConvertXLS){
	    List    kcArguments;

	    kcArguments = new ArrayList();

          
		if (i_bConvertXLS)
		{
			// With conversion on, these flags come first: -MMCxls2csv, then -MMCcsvFilename
			// followed by the quoted CSV temporary path.
			kcArguments.add("-MMCxls2csv");
			kcArguments.add("-MMCcsvFilename");
			kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators(this.getCSVFilename())));
		}
	    
		// In this branch each input file name follows -MMCinputFiles as its own element. In the
		// other branch the list of file names is not read at all.
		if (m_ksInputDirectory == null)
			{
			kcArguments.add("-MMCinputFiles");
			Iterator allInputFiles = m_kcsInputFilenames.iterator();
			while(allInputFiles.hasNext()){
		        kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators((String) allInputFiles.next())));
			}

			}
		else
			{
			kcArguments.add("-MMCinputDir");
			// The directory is passed as given, without quoting or separator doubling.
			kcArguments.add(m_ksInputDirectory);
			kcArguments.add("-MMCinputExt");
			// -MMCinputExt is always added here, but the extension value follows it only for
			// scripts that use multiple files.
			if (m_kScript.doesScriptUseMultipleFiles()) kcArguments.add(m_kScript.getFileExtension());

			}


	    // The expression file is always passed. The confidence file, and the two-color control,
	    // treatment and product files, follow only under the same Script flags that decided
	    // whether those files were created.
	    kcArguments.add("-MMCexpressionFile");
	    kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators(getExpressionFilename())));
        if(m_kScript.hasConfidenceValues()){
        	kcArguments.add("-MMCconfidenceFile");
        	kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators(getConfidenceFilename())));
        }

        if(m_kScript.hasTwoColorData()){
        	kcArguments.add("-MMCtwoColor");
        	kcArguments.add("-MMCcontrolFile");
        	kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators(getControlFilename())));
        	kcArguments.add("-MMCtreatmentFile");
        	kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators(getTreatmentFilename())));
        	kcArguments.add("-MMCproductFile");
        	kcArguments.add(this.escapeQuote(this.doubleUpFileSeparators(getProductFilename())));
        }
	    
        String kAdditionalArguments = m_kScript.getAdditionalCommandLineArguments();

        if(kAdditionalArguments != null){
	        // The combined additional arguments go in as a single array element, even when the
	        // string holds several space-separated options.
	        kcArguments.add(kAdditionalArguments);
        }
		String[] asArguments = (String[])kcArguments.toArray(new String[kcArguments.size()]);

		return asArguments;
    }

    public String[] getArguments(){
        return m_kasArguments;
    }

    /**
     * Each path getter returns the file's canonical path. If getCanonicalPath fails, or the field
     * was never set and the call throws NullPointerException, the exception is logged and null is
     * returned.
     */
    public String getCSVFilename(){
		String sCSVFilename = null;

		try{
			sCSVFilename = m_CSVFile.getCanonicalPath();
		}catch (Exception e){
        	CentralController.logStackTrace(e);
		}

    	return sCSVFilename;
    }

    public String getConfidenceFilename(){
		String sConfidenceFilename = null;

		try{
			sConfidenceFilename = m_confidenceFile.getCanonicalPath();
		}catch (Exception e){
        	CentralController.logStackTrace(e);
		}

    	return sConfidenceFilename;
    }

    public String getControlFilename(){
		String sControlFilename = null;

		try{
			sControlFilename = m_controlFile.getCanonicalPath();
		}catch (Exception e){
        	CentralController.logStackTrace(e);
		}

    	return sControlFilename;
    }

    public String getTreatmentFilename(){
		String sTreatmentFilename = null;

		try{
			sTreatmentFilename = m_treatmentFile.getCanonicalPath();
		}catch (Exception e){
        	CentralController.logStackTrace(e);
		}

    	return sTreatmentFilename;
    }

    public String getProductFilename(){
		String sProductFilename = null;

		try{
			sProductFilename = m_productFile.getCanonicalPath();
		}catch (Exception e){
        	CentralController.logStackTrace(e);
		}

    	return sProductFilename;
    }

    public String getExpressionFilename(){
		String sExpressionFilename = null;

		try{
			sExpressionFilename = m_expressionFile.getCanonicalPath();
		}catch (Exception e){
        	CentralController.logStackTrace(e);
		}

    	return sExpressionFilename;
    }

    /**
     * Every file is marked deleteOnExit, so it lasts until the JVM ends. If one creation throws,
     * the later ones are skipped and their fields stay null; the error is only logged.
     */
    private void createTemporaryFiles(boolean i_bConvertXLS){
		try{
			m_expressionFile = File.createTempFile("ExpressionImport", null);
			m_expressionFile.deleteOnExit();
		    if(m_kScript.hasConfidenceValues()){
				m_confidenceFile = File.createTempFile("ConfidenceImport", null);
				m_confidenceFile.deleteOnExit();
		    }
	
		    if(m_kScript.hasTwoColorData()){
				m_controlFile = File.createTempFile("ControlImport", null);
				m_controlFile.deleteOnExit();
	
				m_treatmentFile = File.createTempFile("TreatmentImport", null);
				m_treatmentFile.deleteOnExit();
		
				m_productFile = File.createTempFile("ProductImport", null); 
				m_productFile.deleteOnExit();
		    }
			if (i_bConvertXLS){
				m_CSVFile = File.createTempFile("XLStoCSV",null); 	
				m_CSVFile.deleteOnExit();
			}
		}catch(IOException ioe){
			CentralController.logMessage("Could not create a temporary file.");
		}

    }

    /**
     * Wraps the text in double quotes, so C:\data becomes "C:\data" with the quotes included.
     */
    private String escapeQuote(String i_ksText){
		StringBuffer sbText = new StringBuffer("\"");
		sbText.append(i_ksText);
		sbText.append("\"");

		return sbText.toString();
	}

    /**
     * Writes every file separator twice. Trace for C:\a\b with separator \: indexOf finds index 2,
     * so C:\ is copied plus one more \, and the search restarts at 3. The same happens at index 4.
     * Then indexOf gives -1, the increment turns it into 0, and the tail b is copied, giving
     * C:\\a\\b.
     */
    private String doubleUpFileSeparators(String i_ksText){
    	StringBuffer sbDoubleUpFileSeparators = new StringBuffer();
    	String ksSeperator = File.separator;
    	
    	// Handle the special case of the file seperator being \ on Windows.
        int nPos = 0;
        int nBeginIndex = -1;
        while(true){
            nBeginIndex = i_ksText.indexOf(ksSeperator,nPos);
        	nBeginIndex++;
        	if(0 == nBeginIndex){
        		sbDoubleUpFileSeparators.append(i_ksText.substring(nPos,i_ksText.length()));
        		break;
        	}
        	
        	sbDoubleUpFileSeparators.append(i_ksText.substring(nPos,nBeginIndex));
        	sbDoubleUpFileSeparators.append(ksSeperator);
        	nPos = nBeginIndex;
        }
        
        return sbDoubleUpFileSeparators.toString();
    }

	/**
	 * Declared native, so its body comes from a loaded native library; the constructor is its only
	 * caller in this class.
	 */
	public native void runScript(String i_ksScriptName, String[] i_kasArguments);

    /**
     * Reads the script directory from user preferences under a fixed key. It logs a warning and
     * returns null when the key is unset.
     */
    private String getScriptDirectory(){

    	String  ksScriptDirectory 	= CentralController.getUserPreferences().get("mmc.genelinker.scripts.directory");
	    if(null == ksScriptDirectory){
            CentralController.logMessage("WARNING: mmc.genelinker.scripts.directory has not been set.");
        }

	    return ksScriptDirectory;
    }

}
