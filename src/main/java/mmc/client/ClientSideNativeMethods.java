package mmc.client;

import mmc.ui.CentralController;

/**
 * All client-side native method calls.
 */

public class ClientSideNativeMethods
{
    private boolean m_bInNativeCall = false;

    private String m_sPreNativeCallStackTrace;

    /**
       Gets the mac address for the local machine.
     */
    public static String getMacAddress()
    {
        // This is a native call, so the backing library must already be loaded. Otherwise
        // UnsatisfiedLinkError is thrown.
        return native_getMacAddressFor2000AndXP();
    }


    /**
       Browses for a directory using the native method.
       Null directory or title arguments are replaced by empty strings.
       @param pDn - initial directory in which to open the browse window.
       @param pTitle - title to give the directory browse window that opens.
       @param pPrompt - prompt shown in the browse window.
     */
    public static String browseForDirectory(String pDn, String pTitle,
                                            String pPrompt)
    {
        // Only the directory and title are defaulted; the prompt is passed to the native call
        // unchanged, even when null.
        if (pDn == null) pDn = "";
        if (pTitle == null) pTitle = "";

        return native_browseForDirectory(pDn, pTitle, pPrompt);
    }

    private native static String native_browseForDirectory(String pDn, String pTitle, String pPrompt);

    /**
       Uses a native dll to start the FLEXlm license manager.
     */
    public native static boolean native_startLicenseManager( String pTargetInstallationFolder,
                                                             int nDaysTilExpiration );

    /**
       Returns the MAC address for the machine on Windows 2000 and XP.
     */
    private native static String native_getMacAddressFor2000AndXP();

    /**
       Opens the given PDF help file in a viewer.
       @param pPdfFullPathName - full path name of the .pdf file.
       @return true if the help file is told to open.
     */
    private native static boolean native_showHelpFileInPdfViewer( String pPdfFullPathName );
    public static boolean showHelpFileInPdfViewer( String pPdfFullPathName )
    {
        boolean b = false;
        // Only Exception is caught here. UnsatisfiedLinkError is an Error and propagates. On a
        // caught failure the client is reset and false is returned.
        try
        {
            b = native_showHelpFileInPdfViewer(pPdfFullPathName);
        }
        catch (Exception e)
        {
            CentralController.logMessage(e.getMessage());
            CentralController.logStackTrace(e);
            CentralController.resetClient();
        }
        return b;
    }


    /**
       Uses a native method to start and/or register the FLEXlm licensing software.
       @param pTargetInstallationFolder - absolute path of the program installation.
       @param nDaysTilExpiration - number of days until expiration.
       @return the result of the native call.
     */
    public static boolean startLicenseManager( String pTargetInstallationFolder,
                                               int nDaysTilExpiration )
    {
        // Unlike showHelpFileInPdfViewer, this does no exception handling, so native failures
        // reach the caller.
        return native_startLicenseManager( pTargetInstallationFolder, nDaysTilExpiration );
    }
}
