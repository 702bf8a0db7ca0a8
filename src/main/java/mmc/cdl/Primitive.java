package mmc.cdl;

/**
 * The primitive is a simple atomic value of an unpacked attribute.
 * For instance, the <i>signal-to-noise ratio</i> attribute of an
 * estimated position can be the real value <i>18.0&nbsp;dB</i>.
 * The library is limited to only those primitive instances
 * defined in this package.
 * 
 */
public abstract class Primitive extends AbstractDataType
	implements Comparable
{
}
