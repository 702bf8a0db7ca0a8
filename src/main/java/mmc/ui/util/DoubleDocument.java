/*
 * Keeps a numeric document's double value, stepping it up or down by a configurable amount and
 * rewriting the text through the inherited number format.
 */
package mmc.ui.util;

import java.text.NumberFormat;

import javax.swing.text.BadLocationException;

public class DoubleDocument extends NumericDocument
{
    /**
     * The default step is 1.
     */
    private double m_fStepValue = 1d;

    public void decrementValue() 
    {
        setDoubleValue(getDoubleValue() - m_fStepValue);
    }

    /**
     * Replaces the whole text only when a formatter exists and its output parses; a
     * BadLocationException is ignored.
     */
    public void formatValue()
    {
        NumberFormat formatter = getNumberFormat();
        if (formatter != null)
        {
            String value = formatter.format(getDoubleValue());
           
            if (isAcceptableValue(value))
            {
               try
               {
                  remove(0, getLength());
                  insertString(0, value, null);
               }
               catch (BadLocationException e) {}
            }
        }
    }

    public void incrementValue() 
    {
        setDoubleValue(getDoubleValue() + m_fStepValue);
    } 

    public boolean isAcceptableValue(String val)
    {
        // A lone minus sign or decimal point passes although Double.parseDouble rejects both;
        // other text must parse, so "1e3" passes and "1,5" fails.
        if  ("-".equals(val) || ".".equals(val))
        {
           return true;
        }

        try 
        {
           Double.parseDouble(val);
           return true;
        }
        catch (NumberFormatException e) {}
        return false;
    }

    /**
     * The int is widened to double, so setStep(2) makes incrementValue add 2.0.
     */
    public void setStep(int step)
    {
        m_fStepValue = step;
    }   

    public void setStep(double step) 
    {
        m_fStepValue = step;
    }   
   
}
