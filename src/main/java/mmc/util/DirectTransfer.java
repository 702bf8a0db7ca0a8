package mmc.util;

import java.util.List;

import mmc.repository.DataRepositoryInterface;
import mmc.ui.CentralController;

/**
 *  Transfers sample names and sample ids from a specified experiment to
 * another experiment in the repository. 
 *
 */
public class DirectTransfer implements SampleNameTransfer {

	public DirectTransfer()
	{
	}
	
	/**
	 *  Transfers a set of sample names and associated ids (if any) from an
	 * experiment in the repository to another experiment in the repository.
	 * 
	 * @param nSourceExperimentId The experiment from which the sample names will be extracted.
	 * @param nTargetExperimentId The experiment to which the sample names will be added.
	 */
	public void transfer( int nSourceExperimentId, int nTargetExperimentId )
	{
		DataRepositoryInterface dataRepository =
		CentralController.getDataRepository();
		// Sample names are read from the source experiment and handed as a whole list to the
		// target. Both ids are wrapped in mmc.cdl.Integer for the repository calls.
		List cSampleNamesForExperiment =
		dataRepository.createSampleNamesForExperiment( new mmc.cdl.Integer( nSourceExperimentId ) );

		dataRepository.addSampleNamesToExperiment( new mmc.cdl.Integer( nTargetExperimentId ), cSampleNamesForExperiment );
	}	
}
