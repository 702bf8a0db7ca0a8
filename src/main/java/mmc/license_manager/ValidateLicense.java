/*
 * Reads a line-based license file, checks each field and records every problem as a string in the
 * shared m_cMessages vector; a license passes only when that vector ends up empty. Fields are read
 * in fixed order: a header starting with 'P', then LN:, ED:, ND:, PG:, VS: and a raw key line.
 * Each field becomes a number, the numbers are joined as decimal text into one BigInteger, and the
 * key raised with modPow must reproduce it. Expiry, days left, disk serials and program tier stay
 * in public static fields for other classes such as LicenseNag, and all state is static.
 */
package mmc.license_manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateLicense 
{
  /**
   * Distinct state codes compared by LicenseNag; nothing in this class assigns them.
   */
  public static final int m_kCrippled = 100;
  public static final int m_kExpired  = 13;
  public static final int m_kClose    = 42;
  
  /**
   * One string per failed check; validateLicense replaces the vector on each call and returns true
   * only if nothing was added.
   */
  public static Vector    m_cMessages = new Vector(10);
  /**
   * Whole days left, or -1 until a dated license passes the expiry checks.
   */
  public static long      m_nDaysToExpiry;
  public static String    m_sExpiryDate;
  public static long      m_nExpiryTime;  // Time in seconds
  public static String    m_sLicenseDSN;
  public static String    m_sLicenseNumber;
  public static String    m_sMachineDSN;
  
  public static boolean   m_bTimedLicense;
  public static boolean   m_bTimedLicenseExpired;
  
  /**
   * 0 for Gold, 1 for Platinum; an unrecognised PG: value leaves it unchanged.
   */
  private static int      m_nProgramType;
  
  static 
  {
    m_nDaysToExpiry       = -1;
    m_sExpiryDate         = "NEVER";
    m_nExpiryTime         = -1;
    m_sLicenseDSN         = "None";
    m_sLicenseNumber      = "0";
    m_sMachineDSN         = "Unknown";
    m_bTimedLicense       = false;
    m_bTimedLicenseExpired= false;
    
    m_nProgramType        = 0;
  }
  
  public static long getTime() { return m_nExpiryTime; }  // Time in seconds
  /**
   * Also true before any validation, since the static initializer sets type 0.
   */
  public static boolean goldLicense() { return (0 == m_nProgramType); }
  
  /**
   * Any throwable from validation is reported as a bad file, and collected messages are printed
   * either way.
   */
  public static void main(String[] args) throws IOException
  {
    if (args.length < 1)
    {
      System.out.println("Syntax is: ValidateLicense inputFile");
      System.exit(-1);
    }
    
    try
    {
      if (ValidateLicense.validateLicense(args[0]))
      {
        System.out.println("License is good");      
      }    
      else
      {
        System.out.println("License is not good");
      }
    }
    catch (Throwable t)
    {
      System.out.println("License file is not good");
    }
    if (!ValidateLicense.m_cMessages.isEmpty())
    {
      System.out.println(ValidateLicense.m_cMessages.toString());
    }
  }
  
  /**
   * Reads the next line of at least three characters, skipping shorter ones, records a message if
   * it lacks sTag, strips the tag and removes spaces, tabs and newlines. For example, "LN: AB-12
   * 3" with tag "LN:" gives "AB-123". Returns an empty string at end of input or on a read error.
   */
  public static String readLicenseFileLine(BufferedReader cInput, String sTag)
  {
    String sTmp, sLine=(String)null;

    // Skip blank lines
    while (true)
    {
      try
      {
        sLine = cInput.readLine();
      }
      catch (IOException cE) 
      { 
        ValidateLicense.m_cMessages.addElement(new String("Missing line"));
        return new String();
      }
      if ((null == sLine) || (3 <= sLine.length()))
      {
        break;
      }
    }
    
    if (null == sLine) return new String();
    
    if (!sLine.startsWith(sTag))
    {
      ValidateLicense.m_cMessages.addElement(new String("Missing prefix: " + sTag));
    }       
    
    // A line no longer than the tag is kept whole, so a bare "ED:" returns "ED:" rather than an
    // empty string.
    if (sLine.length() > sTag.length())
    {
      sTmp = sLine.substring(sTag.length());
    }
    else
    {
      sTmp = sLine;
    }
    
    StringBuffer sCatcher = new StringBuffer();
    for (int i=0; i<sTmp.length(); i++)
    {
      if ((' ' != sTmp.charAt(i)) && ('\t' != sTmp.charAt(i)) && ('\n' != sTmp.charAt(i)))
      {
        sCatcher.append(sTmp.charAt(i));
      }
    }        
    return sCatcher.toString();
  }
  
  public static boolean validateLicense(String infile)
  {
    BufferedReader cInput = (BufferedReader) null;
    
    boolean bFinalReturnValue = false;
    // Fresh messages for each call, so results from an earlier file cannot fail this one.
    ValidateLicense.m_cMessages = new Vector(10);
    ValidateLicense.m_sLicenseNumber = "0";
    ValidateLicense.m_sExpiryDate = "NEVER";

    String      sEncryptedExpiry       = "0";
    String      sEncryptedLicenseHash  = "0";
    String      sEncryptedDSNHash      = "0";
    String      sEncryptedProgramHash  = "0";
    String      sEncryptedVersionHash  = "0";
    String      sTmp, sCatcher;
    Date        cExpiryDate = (Date)null;

    try
    {
      cInput = new BufferedReader(new FileReader(infile));
    }
    catch (FileNotFoundException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Could not find"));
      return bFinalReturnValue;
    }
    if (cInput == (BufferedReader) null)
    {
      ValidateLicense.m_cMessages.addElement(new String("Could not find"));
      return bFinalReturnValue;
    }
                
    java.math.BigInteger n  = new BigInteger("101774010441781295603926882560523805522592535184731099223978238109976484970820");
    java.math.BigInteger d  = new BigInteger("80221735627125978561899667232049872924270446158709916131910838534523809919834");
            
    BigInteger cMyModulus;
    try
    {
      sTmp = cInput.readLine();
      // A bad header only adds a message; reading continues with the next field.
      if ('P' != sTmp.charAt(0))
      {
        ValidateLicense.m_cMessages.addElement(new String("Invalid first line"));
      }
    }
    catch (IOException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Could not read"));
    }
    // Together with the bitwise not at 291 this gives n minus one, because ~(-x) equals x - 1;
    // that value is the modulus used in the final check.
    cMyModulus = n.negate();
        
    sTmp = ValidateLicense.readLicenseFileLine(cInput, "LN:");
    sTmp = sTmp.toUpperCase();
    ValidateLicense.m_sLicenseNumber = sTmp;
    sCatcher = new String();
    // Dashes are dropped and the rest parsed as hexadecimal, so "AB-12" becomes 0xAB12 = 43794.
    for (int i=0; i<sTmp.length(); i++)
    {
      if ('-' != sTmp.charAt(i))
      {
        sCatcher += sTmp.charAt(i);
      }
    }        
    BigInteger helper = BigInteger.ZERO;
    try
    {
      helper = new BigInteger(sCatcher, 16);
    }
    catch (NumberFormatException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Non-numeric License Number"));
    }
    BigInteger cMyLicenseHash = helper;
    helper = cMyModulus.not();
    cMyModulus = helper;
    helper = BigInteger.ZERO;
        
    ValidateLicense.m_sExpiryDate = ValidateLicense.readLicenseFileLine(cInput, "ED:");
        
    Date cTheDate = new Date();             
        
    // "NEVER" leaves the expiry part at zero; any other value must parse as yyyy-MM-dd.
    if (!ValidateLicense.m_sExpiryDate.equals("NEVER"))
    {
      ValidateLicense.m_bTimedLicense = true;

      boolean bTmp = false;
      try
      {
        cExpiryDate = new SimpleDateFormat("yyyy-MM-dd").parse(ValidateLicense.m_sExpiryDate);
        // The expiry's epoch time in seconds becomes the expiry part of the signed number.
        helper = new BigInteger(String.valueOf(cExpiryDate.getTime()/1000));
        bTmp = true;
      }
      catch (ParseException cE) 
      { 
        ValidateLicense.m_cMessages.addElement(new String("Invalid expiry date"));
        ValidateLicense.m_bTimedLicenseExpired = true; 
      }
      if (bTmp)
      {
        // Expiry is judged only when the system folder shows no timestamps more than a day ahead
        // of now.
        if (ValidateLicense.machineClean())
        {
          Date cCheckForExpiry = new Date();
          if (cCheckForExpiry.after(cExpiryDate))
          {
            ValidateLicense.m_cMessages.addElement(new String("Expired"));
            ValidateLicense.m_bTimedLicenseExpired = true;
          }
          else
          {
            long dots = 24*3600*1000;
            // Days are counted as whole epoch-day numbers, so an expiry on day 20000 checked on
            // day 19997 gives 3.
            ValidateLicense.m_nDaysToExpiry = (cExpiryDate.getTime()/dots)-(cCheckForExpiry.getTime()/dots);
            ValidateLicense.m_nExpiryTime = (long) (cExpiryDate.getTime()/1000);
          }
        }
        else
        {
          ValidateLicense.m_cMessages.addElement(new String("Machine has been backdated"));
          ValidateLicense.m_bTimedLicenseExpired = true;
        }
      }
    }
    BigInteger cMyExpiryHash = helper;
    helper = BigInteger.ZERO;
        
    // With the bitwise not at 390 this yields d minus one, the exponent used in the final check.
    BigInteger cMyExponent = d.negate();  
        
    sTmp = ValidateLicense.readLicenseFileLine(cInput, "ND:");
    sCatcher = new String(sTmp);
    BigInteger cMyDSNHash = BigInteger.ZERO;
    try
    {
      // Parsed as hexadecimal here, while goodDSN compares the same text with this machine's
      // volume serial.
      helper = new BigInteger(sCatcher, 16);
    }
    catch (NumberFormatException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Non-numeric DSN"));
    }
    cMyDSNHash = helper;
    if (!ValidateLicense.goodDSN(sCatcher))
    {
      ValidateLicense.m_cMessages.addElement(new String("Unexpected CRC interupt"));
    }
    helper = BigInteger.ZERO;
    
    String sProgramName = ValidateLicense.readLicenseFileLine(cInput, "PG:");
    // The tier maps to digit 1 or 0; an unknown name becomes 9, so the joined number still parses
    // but a message is recorded.
    if (sProgramName.equals("Platinum"))
    {
      sProgramName = "1";
      ValidateLicense.m_nProgramType = 1;
    }
    else if (sProgramName.equals("Gold")) 
    {
      sProgramName = "0";
      ValidateLicense.m_nProgramType = 0;
    }
    else
    {
      sProgramName = "9";
      ValidateLicense.m_cMessages.addElement(new String("Invalid program name"));
    }        
    BigInteger cMyProgramHash = BigInteger.ZERO;
    try
    {
      helper = new BigInteger(sProgramName);
    }
    catch (NumberFormatException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Unexpected program"));
    }
    cMyProgramHash = helper;
    helper = BigInteger.ZERO;
        
    helper = cMyExponent.not();
    BigInteger cMyExponentHash = helper;
    helper = BigInteger.ZERO;
        
    sTmp = ValidateLicense.readLicenseFileLine(cInput, "VS:");
    sCatcher = new String();
    // Dots are removed, so "2.1" parses as 21.
    for (int i=0; i<sTmp.length(); i++)
    {
      if ('.' != sTmp.charAt(i))
      {
        sCatcher += sTmp.charAt(i);
      }
    }        
    BigInteger cMyVersionHash = BigInteger.ZERO;
    try
    {
      helper = new BigInteger(sCatcher);
    }
    catch (NumberFormatException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Unexpected version"));
    }
    cMyVersionHash = helper;
    helper = BigInteger.ZERO;
        
    // Parts are joined as decimal text in the order expiry, license, DSN, program, version; for
    // example 0, 43794, 0, 0 and 21 give "0437940021", which parses to 437940021.
    sTmp = new StringBuffer().append(cMyExpiryHash.toString()).append(cMyLicenseHash.toString()).append(cMyDSNHash.toString()).append(cMyProgramHash.toString()).append(cMyVersionHash.toString()).toString();
    BigInteger cMyRawLicenseString = new BigInteger(sTmp);
        
    // Read the key
    sEncryptedLicenseHash = (String) null;
    try
    {
      // The key is the next raw line, read without tag or blank-line handling; a missing line
      // counts as "0".
      sEncryptedLicenseHash  = cInput.readLine();
    }
    catch (IOException cE)
    {
      ValidateLicense.m_cMessages.addElement(new String("Could not read key"));
    }
    BigInteger cMyEncryptedLicenseHash = BigInteger.ZERO;
    if (null == sEncryptedLicenseHash) sEncryptedLicenseHash = new String("0");
    try
    {
      cMyEncryptedLicenseHash = new BigInteger(sEncryptedLicenseHash);
    }
    catch (NumberFormatException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Unexpected key"));
    }

    // Valid only when the key raised to d-1 modulo n-1 equals the joined number.
    if ((cMyEncryptedLicenseHash.modPow(cMyExponentHash, cMyModulus)).equals(cMyRawLicenseString))
    {
      // Once earlier checks have failed, this adds an extra note, so the result stays false.
      if (0 < ValidateLicense.m_cMessages.size()) ValidateLicense.m_cMessages.addElement(new String("CRC recheck OK"));
    }
    else
    {
      ValidateLicense.m_cMessages.addElement(new String("Invalid key"));
      if (ValidateLicense.m_bTimedLicense)
      {
        // A bad key on a dated license also marks it expired.
        ValidateLicense.m_bTimedLicenseExpired = true;
      }
    }
        
    // Any message added anywhere during the call, including those from readLicenseFileLine and
    // goodDSN, makes the result false.
    bFinalReturnValue = (0==ValidateLicense.m_cMessages.size());
        
    return bFinalReturnValue;
  }
    
  /**
   * Returns false if C:\WINNT\ (or else C:\WINDOWS\) or any direct entry in it was modified more
   * than 24 hours after now, which validateLicense reports as a backdated machine. If neither
   * folder exists it returns true.
   */
  static boolean machineClean()
  {
    boolean bReturnValue = true;
        
    File cSys = new File("C:\\WINNT\\");
    if (!cSys.exists())
    {
      cSys = new File("C:\\WINDOWS\\");
    }
    if (cSys.exists())
    {
      Date cTheDate = new Date();
      if (cSys.lastModified() > (cTheDate.getTime() + (24*3600*1000)))
      {
        bReturnValue = false;
      }
      File[] cListOfFiles = cSys.listFiles();
      for (int i=0; i<cListOfFiles.length; i++)
      {
        if (cListOfFiles[i].lastModified() > (cTheDate.getTime() + (24*3600*1000)))
        {
          bReturnValue = false;
        }
      }
    }
    return bReturnValue;
  }
    
  /**
   * Runs "cmd /C vol", takes the first hex-dash-hex group on the second output line, removes the
   * dash and compares it case-insensitively with the license value, so "1A2B-3C4D" matches
   * "1a2b3c4d". If no serial is found, the placeholder text with its spaces is compared instead,
   * so it cannot match a license value that readLicenseFileLine has stripped of spaces.
   */
  static boolean goodDSN(String sLicenseDSN)
  {
    boolean bHasGoodID = false;
    String sDiskIDNumber = "Unable to obtain Volume Serial Number";

    try
    {
      Process cChild  = Runtime.getRuntime().exec("cmd /C vol");
      if (cChild != (java.lang.Process) null)
      {
        BufferedReader cInput = new BufferedReader(new InputStreamReader(cChild.getInputStream()));
        cInput.readLine(); // Skip the first line; the serial number is on the second
        Pattern cPattern = Pattern.compile("[0-9a-fA-F]+-[0-9a-fA-F]+");
        Matcher cMatcher = cPattern.matcher(cInput.readLine());
        if (cMatcher.find())
        {
          sDiskIDNumber = cMatcher.group();
          sDiskIDNumber = sDiskIDNumber.trim();
        }
      }
      else
      {
        ValidateLicense.m_cMessages.addElement(new String("Could not exec disk serial number"));
      }
    }
    catch (java.io.IOException cE) 
    { 
      ValidateLicense.m_cMessages.addElement(new String("Could not get disk serial number"));
    }
        
    StringBuffer sCatcher = new StringBuffer();
    for (int i=0; i<sDiskIDNumber.length(); i++)
    {
      if ('-' != sDiskIDNumber.charAt(i))
      {
        sCatcher.append(sDiskIDNumber.charAt(i));
      }
    }        
    if (sLicenseDSN.equalsIgnoreCase(sCatcher.toString()))
    {
      bHasGoodID = true; // Running on the licensed machine
    }
    else
    {
      ValidateLicense.m_cMessages.addElement(new String("Not running on expected node"));
    }
        
    // Both serials are stored upper-cased whether or not they matched.
    ValidateLicense.m_sLicenseDSN = sLicenseDSN.toUpperCase();
    ValidateLicense.m_sMachineDSN = (sCatcher.toString()).toUpperCase();
        
    return bHasGoodID;
  }
}
