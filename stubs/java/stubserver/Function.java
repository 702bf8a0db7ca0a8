package stubserver;

/**
 * One analysis of the server stand-in (see Server), run by evaluateFunction for the server
 * identifiers it is registered under in Functions. Each family of server identifiers gets one
 * implementation in the package stubserver.functions.
 */
public interface Function {

	/**
	 * Computes the outputs of one run from its input table and parameters and hands them to
	 * run.setOutput; output 2008 (a table) becomes the primary table of the new child experiment.
	 * Long work calls run.progress(percent) now and then and returns at once when it answers
	 * false (the user cancelled). A RuntimeException reports an error to the user.
	 */
	public void evaluate(Run run);
}
