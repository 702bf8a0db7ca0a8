/*
 * Checks a plain-text license file and leaves the outcome in static fields that other classes
 * read, such as the state codes, days left and DSN strings. go reads a first line that must start
 * with 'P', then the prefixed lines LN:, ED:, ND:, PG: and VS:, always in that order through
 * readLicenseFileLine, and turns each into a number. The last line is a decimal key; raised to a
 * fixed power modulo a fixed modulus, it must equal the decimal concatenation of those numbers.
 * Each failed check appends a text to m_cMessages, and the license is good only when none were
 * added. The expiry check also inspects the Windows directory through machineClean, and the ND:
 * check runs the vol command through goodDSN.
 */
package mmc.ui;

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

public class Freedom
{
	/**
	 * State codes given to FreedomDialog to choose its warning text and how its run behaves.
	 */
	public static final int m_kCrippled = 100;
	public static final int m_kExpired = 13;
	public static final int m_kClose = 42;

	/**
	 * One text per failed check; go replaces the vector on every call, and an empty vector means
	 * success.
	 */
	public static Vector m_cMessages = new Vector( 10 );
	/**
	 * Whole days left, set only when go finds a parseable expiry date that is still ahead; go
	 * never resets it, so it stays -1 until then.
	 */
	public static long m_nDaysToExpiry = -1;
	public static String m_sExpiryDate = "NEVER";
	/**
	 * Expiry as seconds since the epoch, set together with m_nDaysToExpiry and returned by
	 * getTime.
	 */
	public static long m_nExpiryTime = -1;
	public static String m_sLicenseDSN = "None";
	public static String m_sLicenseNumber = "0";
	public static String m_sMachineDSN = "Unknown";
	
	/**
	 * m_bTimed is set when ED: is not NEVER; m_bTimePassed is set on an unparseable date, expiry,
	 * a future-dated Windows directory, or a bad key on a timed license.
	 */
	public static boolean m_bTimed = false;
	public static boolean m_bTimePassed = false;

	private static int m_nProgramType = 0; // 0==Gold, 1==Platinum

	public static long getTime()
	{
		return( m_nExpiryTime );
	}

	public static boolean gold()
	{
		// Stays true until go reads "Platinum" from the PG: line.
		return( 0 == m_nProgramType );
	}

	public static void main( String args[] )
		throws java.io.IOException
	{
		if( 1 > args.length )
		{
			System.out.println( "Syntax is: Freedom inputFile" );
			System.exit( -1 );
		}
		
		try
		{
			// A missing first line makes go throw a NullPointerException, and an empty first line
			// makes it throw a StringIndexOutOfBoundsException; both land in the catch below and
			// are reported as a bad file.
			if( go( args[0] )  )
				System.out.println( "License is good" );
			else System.out.println( "License is not good" );
		}
		catch( Throwable t )
		{
			System.out.println( "License file is not good" );
		}
		
		if( !m_cMessages.isEmpty() )
			System.out.println( m_cMessages.toString() );
	}

	/**
	 * Returns the next line of at least three characters with its prefix removed and all spaces,
	 * tabs and newlines dropped; "LN: AB-12 " gives "AB-12". At end of file or on a read error it
	 * returns an empty string. A wrong prefix is recorded, but the line is still returned.
	 */
	public static String readLicenseFileLine( 
		final BufferedReader r,
		final String pre )
	{
		String l = null;
		String retval = new String();
		final char TAB = 0x09;

		do
		{
			try { l = r.readLine(); }
			catch( java.io.IOException e )
			{
				m_cMessages.addElement( new String( "Missing line" ) );
				return( retval );
			}
		}
		while( null != l && 3 > l.length() );
				
		if( l == null ) return( retval );

		if( !l.startsWith( pre ) )
			m_cMessages.addElement( new String(
				"Missing prefix: " + pre ) );

		String tmp;
		// A line no longer than the prefix is kept whole: a bare "LN:" line yields "LN:", which
		// then fails to parse.
		if( l.length() > pre.length() )
			tmp = l.substring( pre.length() );
		else tmp = l;

		StringBuffer b = new StringBuffer();
		for( int i = 0; i < tmp.length(); i++ )
			if( ' ' != tmp.charAt(i) &&
				TAB != tmp.charAt(i) &&
				'\n' != tmp.charAt(i) )
				b.append( tmp.charAt(i) );

		return( b.toString() );
	}


	public static boolean go( String filename )
	{
		boolean retval = false;

		// Validity markers...
		m_cMessages = new Vector( 10 );
		m_sLicenseNumber = "0";
		m_sExpiryDate = "NEVER";
		String program_string = "0",
			version_string = "0", d = "0",
			ln_string = "0";
				
		final BufferedReader r;
		try
		{
			r = new BufferedReader( new FileReader( filename ) );
		}
		catch( FileNotFoundException fnf )
		{
			m_cMessages.addElement( new String( "Could not find" ) );
			return( retval );
		}
		
		if( null == r )
		{
			m_cMessages.addElement( new String( "Could not find" ) );
			return( retval );
		}
		
		// Two fixed constants. The modulus t below comes out as the first minus one, because ~(-n)
		// equals n-1, and the exponent d_for_sign comes out the same way from the second.
		final BigInteger n_for_sign = new BigInteger(
			"101774010441781295603926882560523805522592535" +
			"184731099223978238109976484970820" ),
			n_not_for_sign = new BigInteger(
			"80221735627125978561899667232049872924270446" +
			"158709916131910838534523809919834" );

		try
		{
			if( 'P' != r.readLine().charAt( 0 ) )
				m_cMessages.addElement( new String( "Invalid first line" ) );
		}
		catch( java.io.IOException e )
		{
			m_cMessages.addElement( new String( "Could not read" ) );
		}
			
		BigInteger e = n_for_sign;

		e = e.negate();

		String p = null;
		BufferedReader c0 = r;

		p = readLicenseFileLine( c0, "LN:" );
		m_sLicenseNumber = p.toUpperCase();

		StringBuffer z = new StringBuffer();
		// Dashes are removed and the rest is read as hex: "AB-12" gives "AB12", which is 43794. If
		// it cannot be parsed, f stays zero.
		for( int i = 0; i < m_sLicenseNumber.length(); i++ )
			if( '-' != m_sLicenseNumber.charAt(i) )
				z.append( m_sLicenseNumber.charAt(i) );

		BigInteger f = BigInteger.ZERO;
		try { f = new BigInteger( z.toString(), 16 ); }
		catch( NumberFormatException nfe )
		{
			m_cMessages.addElement( new String( "Non-numeric License Number" ) );		
		}

		// Modulus: ~(-n) == n - 1
		BigInteger t = e.not();

		p = readLicenseFileLine( c0, "ED:" );
		m_sExpiryDate = p;
		
		Date exp;
		exp = new Date();
				
		// b stays zero for a NEVER license, so a NEVER license puts a "0" at the front of the
		// concatenated value.
		BigInteger b = BigInteger.ZERO;
		if( !p.equals( "NEVER" ) )
		{
			m_bTimed = true;

			boolean aok = false;
			java.text.SimpleDateFormat df = 
				new java.text.SimpleDateFormat( "yyyy-MM-dd" );

			try
			{
				exp = df.parse( p );
				// b is the expiry date in seconds. The parsed date is local midnight at the start
				// of that day, so the license lapses as the expiry day begins.
				b = new BigInteger(
					""+ (exp.getTime()/1000) );
				aok = true;
			}
			catch ( ParseException pe )
			{
				m_cMessages.addElement( new String( "Invalid expiry date" ) );
				m_bTimePassed = true;
			}

			if( aok )
			{
				// The clock is trusted only when machineClean finds no Windows-directory entry
				// dated more than a day ahead.
				if( machineClean() )
				{
					Date now = new java.util.Date( java.lang.System.currentTimeMillis() );
					if( now.after( exp ) )
					{
						m_cMessages.addElement( new String( "Expired" ) );
						m_bTimePassed = true;						
					}
					else
					{
						// Both times are cut to whole days since the epoch before they are
						// subtracted: day 19000 now and day 19003 at expiry give 3.
						final long milldays = 1000*60*60*24;

						// Get number of days until expiry...
						long nNowAsDays =
							now.getTime()/milldays;

						long nExpAsDays =
							exp.getTime()/milldays;

						m_nDaysToExpiry =
							nExpAsDays - nNowAsDays;
						m_nExpiryTime =
							exp.getTime()/1000;							
					}
				}
				else
				{
					m_cMessages.addElement( new String( "Machine has been backdated" ) );
					m_bTimePassed = true;
				}
			}
		}
	
		BigInteger d_for_sign =
			new BigInteger( n_not_for_sign.toString(),10 );

		d_for_sign = d_for_sign.negate();
						
		p = readLicenseFileLine( c0, "ND:" );

		BigInteger g = BigInteger.ZERO;
		try
		{
             g = new BigInteger( p, 16 );
		}
		catch( NumberFormatException nfe )
		{
			m_cMessages.addElement( new String( "Non-numeric DSN" ) );		
		}

		// goodDSN compares this same ND: text with the volume serial of this machine and adds its
		// own message on a mismatch.
		boolean dsn_ok = goodDSN( p );

		if( !dsn_ok )
			m_cMessages.addElement( new String( "Unexpected CRC interupt" ) );
		
		p = readLicenseFileLine( c0, "PG:" );

		if ( p.equals( "Platinum" ) )
		{
			program_string = "1"; 
			m_nProgramType = 1;
		}
		else if ( p.equals( "Gold" ) )
		{
			program_string = "0"; 
			m_nProgramType = 0;
		}
		else
		{
			// An unknown program name still supplies the digit 9, so the concatenation can be
			// built, and m_nProgramType keeps its earlier value.
			program_string = "9";			
			m_cMessages.addElement( new String( "Invalid program name" ) );
		}
		
		BigInteger h = BigInteger.ZERO;
		try
		{
			h = new BigInteger( program_string );
		}
		catch( NumberFormatException nfe )
		{
			m_cMessages.addElement( new String( "Unexpected program" ) );			
		}
		
		d_for_sign = d_for_sign.not();

		p = readLicenseFileLine( c0, "VS:" );

		StringBuffer y = new StringBuffer();
		// Dots are removed and the rest is read as decimal: "2.1.0" gives 210.
		for( int i = 0; i < p.length(); i++ )
			if( '.' != p.charAt(i) )
				y.append( p.charAt(i) );		

		BigInteger j = BigInteger.ZERO;
		try { j = new BigInteger( y.toString() ); }
		catch( NumberFormatException nfe )
		{
			m_cMessages.addElement( new String( "Unexpected version" ) );			
		}

		// The decimal strings are joined, not added: b=0, f=43794, g=255, h=0, j=210 gives
		// "0437942550210", which BigInteger reads as 437942550210.
		String x = new String( b.toString() +
			f.toString() +
			g.toString() +
			h.toString() + 
			j.toString() );

		BigInteger n = new BigInteger( x );
		
		String s = null;
        try { s = c0.readLine(); }
        catch( IOException io )
        {
        	m_cMessages.addElement( new String( "Could not read key" ) );
        }
		BigInteger r_to_d = BigInteger.ZERO;
		// A missing key line becomes "0" and an unparseable one leaves r_to_d at zero; either way
		// the comparison below then fails.
		if( null == s ) s = new String( "0" );

		try
		{
			r_to_d = new BigInteger( s );
		}
		catch( NumberFormatException nfe )
		{
			m_cMessages.addElement( new String( "Unexpected key" ) );
		}
				
		if( r_to_d.modPow( d_for_sign, t ).equals( n ) )
		{
			// This message is only added when earlier checks have already failed, so it never
			// changes the return value.
			if( 0 < m_cMessages.size() )
				m_cMessages.addElement( new String(  "CRC recheck OK" ) );
		}
		else
		{
			m_cMessages.addElement( new String( "Invalid key" ) );
			if( m_bTimed ) m_bTimePassed = true;
		}

		return ( 0 == m_cMessages.size() );		
	}
	
	/**
	 * Returns false when the Windows directory (WINNT, else WINDOWS) or any entry directly inside
	 * it is dated more than one day past the current clock. Returns true when neither directory
	 * exists.
	 */
	static boolean machineClean()
	{
		File f;
		Date now;
		boolean retval = true;

		f = new File( "C:\\WINNT\\" );

		if( !f.exists() )
			f = new File( "C:\\WINDOWS\\" );

		if( f.exists() )
		{
			now = new java.util.Date( java.lang.System.currentTimeMillis() );

			if( f.lastModified() > now.getTime() + (1000*60*60*24) )
			{
				retval = false;
			}

			File[] files = f.listFiles();

			for( int g = 0; g < files.length; g++ )
			{
				if( files[g].lastModified() > now.getTime() + (1000*60*60*24) )
					retval = false;
			}
		
			return( retval );
		}

		return( retval );
	}

	/**
	 * Runs "cmd /C vol", drops the first output line, and takes the first hex-dash-hex match in
	 * the second. It compares that, with dashes removed and case ignored, to the licensed value.
	 * Both values are stored in upper case for display. Without a match, the fallback text is what
	 * gets compared.
	 */
	static boolean goodDSN( String m_sGoodDSN )
	{
		boolean retval = false;
		
		/****** Get the Disk Serial Number ******/
		Process p = null;
		BufferedReader i = null;
		String in = null, out = "Unable to obtain Volume Serial Number";

		try
		{
			p = Runtime.getRuntime().exec( "cmd /C vol" );
			if( p != null )
			{
				i = new BufferedReader( new InputStreamReader( p.getInputStream() ) );

				// Get rid of extraneous line...
				in = i.readLine();

				// Now use regex to "find" serial number...
				String rex = "[0-9a-fA-F]+-[0-9a-fA-F]+";

				final java.util.regex.Pattern pattern =
					java.util.regex.Pattern.compile( rex );

				final java.util.regex.Matcher matcher =
					pattern.matcher( i.readLine() );

				if( matcher.find() )
					out = matcher.group();
				out = out.trim();
			}
			else m_cMessages.addElement( new String( "Could not exec disk serial number" ) );
		}
		catch( java.io.IOException  ioe )
		{
			m_cMessages.addElement( new String( "Could not get disk serial number" ) );
		}

		StringBuffer z = new StringBuffer();
		for( int j = 0; j < out.length(); j++ )
			if( '-' != out.charAt(j) )
				z.append( out.charAt(j) );

		if( m_sGoodDSN.equalsIgnoreCase( z.toString() ) )
			retval = true;
		else m_cMessages.addElement( new String( "Not running on expected node" ) );

		m_sLicenseDSN = m_sGoodDSN.toUpperCase();
		m_sMachineDSN = z.toString().toUpperCase();
					
		return( retval );
	}
}
