package mmc.util;

/**
 * Identifiers that are used to specify a type of XML query.  The enumerations
 * may also be used to xpath nodes representing those requests.
 */

public final class QueryIdentifiers
   extends Enum
{
   /**
    * The unique identifier for a query requesting one or more experimental
    * inputs.
    */
   public static final QueryIdentifiers e_kInput;

   /**
    * The unique identifier for a query requesting one or more experimental
    * outputs.
    */
   public static final QueryIdentifiers e_kOutput;

   /**
    * The unique identifier for a query requesting one or more experimental
    * input parameter values.
    */
   public static final QueryIdentifiers e_kParameterFromQuery;

   /**
    * The unique identifier for a query requesting a protein expression ratio.
    */
   public static final QueryIdentifiers e_kRatio;

   /**
    * The unique identifier for a query requesting an extended experimental
    * output.
    */
   public static final QueryIdentifiers e_kExtendedOutput;

   /**
    * The unique identifier for a query requesting an input parameter value.
    */
   public static final QueryIdentifiers e_kParameter;

   /**
    * The unique identifier for a query requesting a confidence value.
    */
   public static final QueryIdentifiers e_kConfidenceValue;

   /**
    * The unique identifier for a query requesting a Lowess normalization
    * product.
    */
   public static final QueryIdentifiers e_kLowessProduct;

   /**
    * The unique identifier for a query requesting a channel (i.e. primary).
    */
   public static final QueryIdentifiers e_kPrimary;

   /**
    * The unique identifier for a query requesting a Lowess control product.
    */
   public static final QueryIdentifiers e_kLowessControl;

   /**
    * The unique identifier for a query requesting a Lowess treatment product.
    */
   public static final QueryIdentifiers e_kLowessTreatment;

   /**
    * Values run consecutively from 2000 to 2010, and enumOf maps each one back to exactly one
    * constant. A new constant needs a distinct value and a matching branch in both enumOf and
    * toString.
    */
   static
   {
      e_kInput                = new QueryIdentifiers(2000);
      e_kOutput               = new QueryIdentifiers(2001);
      e_kParameterFromQuery   = new QueryIdentifiers(2002);
      e_kRatio                = new QueryIdentifiers(2003);
      e_kExtendedOutput       = new QueryIdentifiers(2004);
      e_kParameter            = new QueryIdentifiers(2005);
      e_kConfidenceValue      = new QueryIdentifiers(2006);
      e_kLowessProduct        = new QueryIdentifiers(2007);
      e_kPrimary              = new QueryIdentifiers(2008);
      e_kLowessControl        = new QueryIdentifiers(2009);
      e_kLowessTreatment      = new QueryIdentifiers(2010);
   }

   /**
    * The constructor is private, so the eleven constants above are the only instances created
    * outside reflection. This is what lets toString compare with == rather than equals.
    */
   private QueryIdentifiers(
      final int kiValue)
   {
      super(kiValue);
   }

   /**
    * This method returns the enumerated object equivalent for the given integer
    * value.
    *
    * @param kiValue is the enumerated object's integer value that is to be
    * returned.
    * @return the enumerated object with the given integer value.
    * @throws IllegalArgumentException is thrown if the given integer value
    * cannot be mapped to an existing enumerated object.
    */
   public static QueryIdentifiers enumOf(
      final int kiValue)
   {
      // This is a linear search over each constant's value. For example, 2003 returns e_kRatio,
      // and any value outside 2000 to 2010 reaches the exception.
      if(kiValue == e_kInput.getValue())
      {
         return e_kInput;
      }
      else if(kiValue == e_kOutput.getValue())
      {
         return e_kOutput;
      }
      else if(kiValue == e_kParameterFromQuery.getValue())
      {
         return e_kParameterFromQuery;
      }
      else if(kiValue == e_kRatio.getValue())
      {
         return e_kRatio;
      }
      else if(kiValue == e_kExtendedOutput.getValue())
      {
         return e_kExtendedOutput;
      }
      else if(kiValue == e_kParameter.getValue())
      {
         return e_kParameter;
      }
      else if(kiValue == e_kConfidenceValue.getValue())
      {
         return e_kConfidenceValue;
      }
      else if(kiValue == e_kLowessProduct.getValue())
      {
         return e_kLowessProduct;
      }
      else if(kiValue == e_kPrimary.getValue())
      {
         return e_kPrimary;
      }
      else if(kiValue == e_kLowessControl.getValue())
      {
         return e_kLowessControl;
      }
      else if(kiValue == e_kLowessTreatment.getValue())
      {
         return e_kLowessTreatment;
      }
      else
      {
         throw new IllegalArgumentException(
            "Illegal value: " + kiValue + ".");
      }
   }

   /**
    * Returns the field name rather than the integer value. The final branch is reached only by an
    * instance that is not one of the constants listed here.
    */
   public String toString()
   {
      if(this == e_kInput)
      {
         return "e_kInput";
      }
      else if(this == e_kOutput)
      {
         return "e_kOutput";
      }
      else if(this == e_kParameterFromQuery)
      {
         return "e_kParameterFromQuery";
      }
      else if(this == e_kRatio)
      {
         return "e_kRatio";
      }
      else if(this == e_kExtendedOutput)
      {
         return "e_kExtendedOutput";
      }
      else if(this == e_kParameter)
      {
         return "e_kParameter";
      }
      else if(this == e_kConfidenceValue)
      {
         return "e_kConfidenceValue";
      }
      else if(this == e_kLowessProduct)
      {
         return "e_kLowessProduct";
      }
      else if(this == e_kPrimary)
      {
         return "e_kPrimary";
      }
      else if(this == e_kLowessControl)
      {
         return "e_kLowessControl";
      }
      else if(this == e_kLowessTreatment)
      {
         return "e_kLowessTreatment";
      }
      else
      {
         throw new IllegalStateException(
            "Illegal enum.");
      }
   }
}
