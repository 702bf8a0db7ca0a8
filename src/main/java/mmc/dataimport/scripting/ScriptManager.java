/*
 * Loads script descriptions from XML files in a directory named by a user preference and groups
 * them into one ScriptTypeManager per script type. Every constructor runs the load immediately, so
 * the managers are filled by the time the object exists. Each direct script child of a file's root
 * element is read through a ScriptParser into a fresh ScriptBuilder, built, and added to the
 * manager for its type. The lookup methods then search the managers in the order their types were
 * first seen.
 */
package mmc.dataimport.scripting;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mmc.ui.CentralController;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *
 * <pre>
 * ScriptManager
 * </pre>
 *
 * This class is used to get all the script data into managable pieces that can used
 * in the wider Application. It's makese use of the ScriptParser class to read in the
 * XML data and the ScriptBuilder to then build on these data into a Script class.
 *
 */

public class ScriptManager {

    /**
     * Holds the managers in the order their types were first seen; the lookup methods scan this
     * list from the front.
     */
    private List m_kcScriptTypeManagers = new ArrayList();
    /**
     * Preference key for the script directory; the no-argument constructor keeps this value.
     */
    private String m_ksScriptDirectoryKey = new String("mmc.genelinker.scripts.directory");
    /**
     * When non-null, it is passed with the key as the fallback directory.
     */
    private String m_ksScriptDirectoryDefault = null;

	/**
	 * Reads the directory from the given key with no fallback.
	 */
	public ScriptManager(String i_ksScriptDirectoryKey)
	{
        m_ksScriptDirectoryKey = i_ksScriptDirectoryKey;
        processConfigurationFiles();
	}

	public ScriptManager(String i_ksScriptDirectoryKey, String i_ksScriptDirectoryDefault)
	{
        m_ksScriptDirectoryKey = i_ksScriptDirectoryKey;
        m_ksScriptDirectoryDefault = i_ksScriptDirectoryDefault;
        processConfigurationFiles();
	}


    public ScriptManager(){
        processConfigurationFiles();
    }

    /**
     * Reads every XML file in the script directory and registers the
     * scripts it describes with a ScriptTypeManager per script type.
     */
    private void processConfigurationFiles()
    {
        String          ksScriptDirectory   = null;

        // With a default set, the two-argument preference lookup supplies the fallback; otherwise
        // the single-argument lookup is used.
        if(null != m_ksScriptDirectoryDefault)
        {
            ksScriptDirectory = CentralController.getUserPreferences().get(m_ksScriptDirectoryKey, m_ksScriptDirectoryDefault);
        }
        else
        {
            ksScriptDirectory = CentralController.getUserPreferences().get(m_ksScriptDirectoryKey);
        }

        File 			kScriptDirectory    = new File(ksScriptDirectory);

        // The filter lower-cases the name first, so .xml, .XML and .Xml files all qualify and
        // every other file is ignored. listFiles guarantees no order, so which file is reached
        // first is not fixed.
        final File[]    cConfigurationFiles = kScriptDirectory.listFiles(new FilenameFilter() {
                                                public boolean accept(File dir,String name){
                                                    return name.toLowerCase().endsWith(".xml");
                                                }
                                            });

        // The directory does not exist or cannot be read.
        if (cConfigurationFiles == null)
        {
            return;
        }

        Node	kNextScriptNode;

        DocumentBuilder             	kDocumentBuilder;
        DocumentBuilderFactory      	kDocumentBuilderFactory;

        ScriptParser					kScriptParser;
        ScriptBuilder					kScriptBuilder;

        // Create map of ScriptTypeControllers, shared by all files so that each type has one
        // manager.
        Map cScriptTypeManagers = new HashMap();

        // Each file is parsed on its own, and an exception caught from one file is logged before
        // the loop moves on to the next.
        for(int nCurrentIndex=0; nCurrentIndex != cConfigurationFiles.length; nCurrentIndex++){

        File kNextConfigurationFile = cConfigurationFiles[nCurrentIndex];

	        try
            {
	            kDocumentBuilderFactory		= DocumentBuilderFactory.newInstance();

	            // Coalescing merges CDATA sections into their text, and comments are dropped, so
	            // the parser sees plain text content.
	            kDocumentBuilderFactory.setCoalescing(true);
	            kDocumentBuilderFactory.setValidating(false);
	            kDocumentBuilderFactory.setIgnoringComments(true);
	            kDocumentBuilderFactory.setIgnoringElementContentWhitespace(true);
	            // External entities and external DTD files are not fetched. If the parser does not
	            // support one of these features, setFeature throws ParserConfigurationException
	            // and that file is skipped.
	            kDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            kDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            kDocumentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

	            kDocumentBuilder   	    	= kDocumentBuilderFactory.newDocumentBuilder();

	            Document kDocument = kDocumentBuilder.parse(kNextConfigurationFile);

	            Node kRootNode = kDocument.getDocumentElement();
	            // Only the root's direct children are scanned; script elements nested deeper are
	            // not read.
	            NodeList allConfigurationElements = kRootNode.getChildNodes();



	            int nlengthAttributeList = allConfigurationElements.getLength();
	            for (int nCurrentElementNumber = 0; nCurrentElementNumber != nlengthAttributeList; nCurrentElementNumber++)
	            {
	                kNextScriptNode = allConfigurationElements.item(nCurrentElementNumber);

	                kNextScriptNode.getNodeType();

	                // Only <script> nodes are read in; everything else is ignored.
	                if(kNextScriptNode.getNodeName().equals("script")){

	                    // A new builder for each node keeps column lists and accumulated arguments
	                    // from carrying over between scripts. parse must run before build so that
	                    // its settings are included.
	                    kScriptBuilder = new ScriptBuilder();
	                    kScriptParser = new ScriptParser(kScriptBuilder);
	                    kScriptParser.parse(kNextScriptNode);
	                    Script newScript = kScriptBuilder.build();

	                    String ksType = newScript.getType();

	                    // A type seen in two files keeps the one manager made in the first file.
	                    ScriptTypeManager scriptTypeController = (ScriptTypeManager) cScriptTypeManagers.get(ksType);

	                    // A new type's manager goes into both the list, which fixes its lookup
	                    // position, and the map used during loading.
	                    if(scriptTypeController == null) {
	                         scriptTypeController = new ScriptTypeManager(ksType);
	                         addScriptTypeManager(scriptTypeController);
	                         cScriptTypeManagers.put(ksType,scriptTypeController);
	                    }

	                    scriptTypeController.addScript(newScript);
	                }
	            }
	        }
	        catch (IOException e)
	        {
	        	CentralController.logStackTrace(e);
	        }
	        catch (ParserConfigurationException e)
	        {
	        	CentralController.logStackTrace(e);
	        }
	        catch (SAXParseException e) {
	        	CentralController.logStackTrace(e);
	        } catch (SAXException e) {
	        	CentralController.logStackTrace(e);
	        }

        }
    }

    /**
     *
     * @param i_ScriptTypeManager ScriptTypeController to be added
     */
    public void addScriptTypeManager(ScriptTypeManager i_ScriptTypeManager){
    	// Duplicates are not checked. getAllScripts includes every added manager, but getScripts
    	// and getTypeManager stop at the first one whose type name matches.
    	m_kcScriptTypeManagers.add(i_ScriptTypeManager);
    }

    /**
     * Flattens all managers' scripts into one list, grouped by manager in list order; the order
     * within each group is whatever ScriptTypeManager returns.
     */
    public List getAllScripts(){
        Script[] ksAllScripts = null;

    	List scriptList = new ArrayList();

    	Iterator allScriptTypeManagers = m_kcScriptTypeManagers.iterator();

        while(allScriptTypeManagers.hasNext()){
            ScriptTypeManager nextScriptTypeManager = (ScriptTypeManager) allScriptTypeManagers.next();

            ksAllScripts = nextScriptTypeManager.getAllScripts();

            for (int i = 0; i != ksAllScripts.length; i++)
            {
                scriptList.add(ksAllScripts[i]);
            }
        }

    	return scriptList;
    }

    /**
     * Returns the scripts of the first manager whose type name equals the argument exactly, with
     * case mattering, or null if none does.
     */
    public Script[] getScripts(String i_sType){
        Script[] scriptArray = null;
        Iterator allScriptTypeManagers = m_kcScriptTypeManagers.iterator();
        boolean bGotArray = false;
        ScriptTypeManager nextScriptTypeManager;
        while ( !bGotArray && allScriptTypeManagers.hasNext() )
        {
            nextScriptTypeManager = (ScriptTypeManager) allScriptTypeManagers.next();

            if ( nextScriptTypeManager.getTypeName().equals( i_sType) )
            {
                scriptArray = nextScriptTypeManager.getAllScripts();
                bGotArray   = true;
            }
        }

        return scriptArray;
    }

    /**
     * Same search as getScripts but returns the manager itself, or null when the type is unknown.
     */
    public ScriptTypeManager getTypeManager(String i_sType){
        ScriptTypeManager castedTypeManager = null;

        Iterator allScriptTypeManagers = m_kcScriptTypeManagers.iterator();
        boolean bFoundObject = false;
        ScriptTypeManager nextScriptTypeManager;
        while ( !bFoundObject && allScriptTypeManagers.hasNext() ){
            nextScriptTypeManager = (ScriptTypeManager) allScriptTypeManagers.next();

            if ( nextScriptTypeManager.getTypeName().equals( i_sType) )
            {
                castedTypeManager = nextScriptTypeManager;
                bFoundObject   = true;
            }
        }

        return castedTypeManager;
    }
}
