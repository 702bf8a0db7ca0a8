package mmc.util;

/**
 * This interface provides the service of transferring sample names from one
 * sample to the another.
 */

public interface SampleNameTransfer
{
   /**
    * This method copies the sample name from the originating sample to the
    * destination sample.
    *
    * @param kiSrcSample is the source sample it's name is to be copied to the
    * destination.
    * @param kiDestSample is the destination sample whose name is modified to
    * match the source.
    */
   public void transfer(
      final int kiSrcSample,
      final int kiDestSample);
}
