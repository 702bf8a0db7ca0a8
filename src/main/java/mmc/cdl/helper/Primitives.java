/*
 * Converts between the library's Primitive wrapper classes and Java primitive values or boxed
 * objects. Each xxxValue method tests its argument against seven wrapper classes in a fixed order
 * (mmc.cdl.Double, Float, Integer, Short, SymbolCharacter, Character, Boolean), reads getValue()
 * and applies a Java cast. Narrowing therefore follows Java's conversion rules: truncation toward
 * zero, saturation for floating values, and dropping high bits for integers. A Boolean becomes 1
 * or 0, and any number becomes true when it is nonzero. fromJava and toJava pair
 * java.lang.Character with SymbolCharacter and java.lang.Byte with the library's Character. Any
 * other Primitive subtype, and a null passed to an xxxValue method, fails every instanceof test
 * and ends in IllegalStateException.
 */
package mmc.cdl.helper;

import mmc.cdl.Boolean;
import mmc.cdl.Character;
import mmc.cdl.Float;
import mmc.cdl.Integer;
import mmc.cdl.Primitive;
import mmc.cdl.Short;
import mmc.cdl.SymbolCharacter;

/**
 * A class for simplifying the use of <code>Primitve</code>s. This class
 * contains static methods for casting between all kinds of primitves,
 * i.e. Boolean, Byte, Char, Double, Float, Int, Long, Short and their
 * java counterparts.
 * 
 */

public final class Primitives
{
    /**
     * A number is true when it compares unequal to zero. For a Double, NaN gives true and -0.0
     * gives false, because -0.0 == 0.0 in Java.
     */
    public static boolean booleanValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (0.0 != ((mmc.cdl.Double)rPrimitive).getValue());
        else if(rPrimitive instanceof Float)
            return (0.0f != ((Float)rPrimitive).getValue());
        else if(rPrimitive instanceof Integer)
            return (0 != ((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (0 != ((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (0 != ((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (0 != ((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (((Boolean)rPrimitive).getValue());
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * Floating values go through int before being cut to byte. Double 300.7 truncates to 300,
     * which keeps its low 8 bits as 44. Integer 300 also gives 44, and Boolean true gives 1.
     */
    public static byte byteValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (byte)((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return (byte)((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return (byte)(((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (byte)(((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (byte)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (byte)(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (byte)((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * Casting to char yields an unsigned 16-bit value. Integer -1 becomes 65535, and Boolean true
     * becomes the character with code 1, not the digit '1'.
     */
    public static char charValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (char)((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return (char)((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return (char)(((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (char)(((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (char)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (char)(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (char)((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * Every branch widens, so no value is truncated. A Float is converted exactly, and a Boolean
     * gives 1.0 or 0.0.
     */
    public static double doubleValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return ((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return ((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return (double)(((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (double)(((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (double)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (double)(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (double)((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * An int or double wider than float's 24-bit mantissa is rounded. Integer 16777217 becomes
     * 16777216.0f, and a Double outside float range becomes infinity.
     */
    public static float floatValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (float)((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return ((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return (float)(((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (float)(((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (float)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (float)(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (float)((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * The Double and Float casts saturate. A Double of 1e10 gives Integer.MAX_VALUE, and NaN gives
     * 0. The Short and Character values widen implicitly.
     */
    public static int intValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (int)((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return (int)((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return ((Integer)rPrimitive).getValue();
        else if(rPrimitive instanceof Short)
            return (((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (int)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return ((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * Floating values saturate to the long range, and NaN gives 0. Integer values widen without
     * loss.
     */
    public static long longValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (long)((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return (long)((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return (((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (long)(((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (long)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (long)(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (long)((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * Integers wider than 16 bits keep only their low bits. Integer 70000 becomes 70000 - 65536 =
     * 4464.
     */
    public static short shortValue(Primitive rPrimitive)
    {
        if(rPrimitive instanceof mmc.cdl.Double)
            return (short)((mmc.cdl.Double)rPrimitive).getValue();
        else if(rPrimitive instanceof Float)
            return (short)((Float)rPrimitive).getValue();
        else if(rPrimitive instanceof Integer)
            return (short)(((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return (((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return (short)(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return (short)(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return (short)((((Boolean)rPrimitive).getValue()) ? 1 : 0);
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * Unlike the xxxValue methods, null is passed through as null. Only the seven boxed classes
     * listed are accepted; any other object, including java.lang.Long, throws
     * IllegalArgumentException.
     */
    public static Primitive fromJava(java.lang.Object rObject)
    {
        if(null == rObject)
            return null;

        if(rObject instanceof java.lang.Double)
            return new mmc.cdl.Double(((java.lang.Double)rObject).doubleValue());
        else if(rObject instanceof java.lang.Float)
            return new Float(((java.lang.Float)rObject).floatValue());
        else if(rObject instanceof java.lang.Integer)
            return new Integer(((java.lang.Integer)rObject).intValue());
        else if(rObject instanceof java.lang.Short)
            return new Short(((java.lang.Short)rObject).shortValue());
        else if(rObject instanceof java.lang.Character)
            return new SymbolCharacter(((java.lang.Character)rObject).charValue());
        else if(rObject instanceof java.lang.Byte)
            return new Character(((java.lang.Byte)rObject).byteValue());
        else if(rObject instanceof java.lang.Boolean)
            return new Boolean(((java.lang.Boolean)rObject).booleanValue());
        else
            throw new IllegalArgumentException("illegal object");
    }

    /**
     * Inverse of fromJava, with the same class pairing. For each of the seven wrapper types,
     * fromJava(toJava(p)) yields an instance of p's class. Null again maps to null.
     */
    public static java.lang.Object toJava(Primitive rPrimitive)
    {
        if(rPrimitive == null)
            return null;

        if(rPrimitive instanceof mmc.cdl.Double)
            return new java.lang.Double(((mmc.cdl.Double)rPrimitive).getValue());
        else if(rPrimitive instanceof Float)
            return new java.lang.Float(((Float)rPrimitive).getValue());
        else if(rPrimitive instanceof Integer)
            return new java.lang.Integer(((Integer)rPrimitive).getValue());
        else if(rPrimitive instanceof Short)
            return new java.lang.Short(((Short)rPrimitive).getValue());
        else if(rPrimitive instanceof SymbolCharacter)
            return new java.lang.Character(((SymbolCharacter)rPrimitive).getValue());
        else if(rPrimitive instanceof Character)
            return new java.lang.Byte(((Character)rPrimitive).getValue());
        else if(rPrimitive instanceof Boolean)
            return new java.lang.Boolean(((Boolean)rPrimitive).getValue());
        else
            throw new IllegalStateException("illegal primitive");
    }

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private Primitives(){}
}
