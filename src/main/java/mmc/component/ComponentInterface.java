package mmc.component;

import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Integer;
import mmc.cdl.VersionNumber;

/**
 * <p>Interface class for all Components understandable by the mmc.component.ComponentManager
 */
public interface ComponentInterface
{
	/**
	 * Acquires input from driver module. The Component should grab the 
	 * data package and increment counter.
	 *
	 * @param i_nIndex Integer from range [0,[m_nrOfInputs - 1]].
	 * @param input The data package to aquire.
	 */
	public
	abstract
	void
	acquireInputByIndex( Integer i_nIndex,
                   DataPackage input );

	/**
	 * Acquires a parameter from driver module. The Component should
	 * grab the data package.
	 *
	 * @param i_nIndex Integer from range [0,[m_nrOfParameters - 1]].
   * @param parameter The data package to aquire.
	 */
	public
	abstract
	void
	acquireParameterByIndex( Integer i_nIndex,
                       DataPackage parameter );

	/**
	 * Evaluates the function. The Component performs its own functionality
	 * given input and parameters. Each Component may choose how to permit
	 * exiting the running evaluateFunction().
	 *
	 * @note The Component must do its own internal state management
	 * to be capable of being restarted if the execution is
	 * terminated while in progress.
	 *
	 * @return 0 if successful, 1 if failed.
	 */
	public
	abstract
	Integer
	evaluateFunction();

	/**
	 * Pass back control from evaluateFunction to Driver targeted as a
	 * response to call of mmc.component.ComponentInterface.exit().
	 */
	public
	abstract
	void
	passBackControl();

	/**
	 * <p>Releases an output to driver module
	 * 
	 * @param i_nIndex Integer from range [0, [m_nrOfOutputs - 1]]
	 * 
	 * @return an output parameter
	 */
	public
	abstract
	DataPackage
	releaseOutputByIndex( Integer i_nIndex );

	/**
	 * Set the number of inputs. The Component must be able
	 * to reset an arbitrary input counter to zero. If the
   * Component will require making
	 * a copy of the inputs, it may do so by allocating the
	 * required space from within this method, however
	 * the Component must support the ability to be "restarted" if
	 * its execution is terminated while in progress.
	 *
	 * @param i_nNrOfInputs The number of inputs.
	 */
	public
	abstract
	void
	setNumberOfInputs( Integer i_nNrOfInputs );

	/**
	 * <p>Retrieve the number of outputs associated with this Component.
	 *
	 * @return
	 * number of outputs
	 */
	public
	abstract
	Integer
	getNumberOfOutputs();

	/**
	 * <p>Return the Component Version Number.
	 *
	 * @return
	 * Version number of the component.
	 */
	public
	abstract
	VersionNumber
	getVersion();

	/**
	 * Set the number of parameters for this Component.
	 */
	public
	abstract
	void
	setNumberOfParameters( Integer i_nNrOfParameters );

	/**
	 * Set the a component environment.
	 */
	public
	abstract
	void
	setEnvironment( Environment i_Environment );

	/**
	 * If this Component needs to save state for later
	 * continuation of execution, then the implementation of this
	 * function has a set of functions that do this, calling serialize
	 * in each mmc/cdl/ instantiation as needed.
	 */
	public
	abstract
	void
	updateStateInformation();

	/**
	 * Can be called by seperate AppComponentInterface::evaluate thread or by
	 * driver thread (UI?) when evaluate() or releaseOutputReady() cannot be
	 * returned. Tells evaluate to exit and return what it has ready, if anything.
	 */
	public
	abstract
	void
	exit();

}
