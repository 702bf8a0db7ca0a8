package stubserver.functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mmc.cdl.AbstractDataType;
import mmc.ui.parameters.preprocessing.Parameters;
import stubserver.Repository;
import stubserver.Run;

/**
 * The external script job of the table preprocessing stand-in (operation 16228, see
 * Preprocessing; part of the server stand-in, see stubserver.Server). It runs
 * <pre>perl SCRIPT -input IN -output OUT [-variable VARIABLE] ARGUMENTS</pre>
 * in the working directory, where SCRIPT is the script name 16015 as the client sends it (the
 * folder of the preference mmc.genelinker.xscript.directory and the file a script description of
 * that folder names) and ARGUMENTS are the words of 16016 ("-parameters ..."). IN holds the input
 * table as tab-delimited text: a header line with an empty cell and the column identifiers (gene
 * identifiers), then one line per sample with its name and its values, a missing value being an
 * empty cell. The script writes its result to OUT in the same form; a column keeps its gene
 * identifier when its header is that of an input column. VARIABLE, when the user chose a variable
 * (16012 with the names 16017), holds the class name of each sample, one per line.
 * <p>
 * What the script writes to standard error goes to Log/XScript.Log, the script log the client
 * reads after the run, which is emptied first. A script that is not there, that fails, that
 * writes to its log or that leaves no result ends the run without a result and with the reason in
 * that log, which the client then shows as the script's error.
 */
final class PerlScript {

	/** The script log, relative to the working directory. */
	static final File m_kLog = new File("Log", "XScript.Log");

	private PerlScript() {
	}

	static void evaluate(Run run, Preprocessing.Progress kProgress) {
		m_kLog.getParentFile().mkdirs();
		write(m_kLog, "");
		File kScript = new File(string(run, Parameters.e_kScriptName));
		if (!kScript.isFile()) {
			fail(run, "The script " + kScript + " does not exist.");
			return;
		}
		Preprocessing.Matrix kInput = new Preprocessing.Matrix(run.getInput());
		List kFiles = new ArrayList();
		Process kProcess = null;
		try {
			File kIn = temporary(kFiles);
			File kOut = temporary(kFiles);
			writeTable(kIn, kInput, sampleNames(run, kInput.rows()));
			List kCommand = new ArrayList();
			kCommand.add("perl");
			kCommand.add(kScript.getPath());
			kCommand.add("-input");
			kCommand.add(kIn.getPath());
			kCommand.add("-output");
			kCommand.add(kOut.getPath());
			if (run.getParameter(Parameters.e_kVariableVector.getValue()) != null) {
				File kVariable = temporary(kFiles);
				write(kVariable, classNames(run));
				kCommand.add("-variable");
				kCommand.add(kVariable.getPath());
			}
			String sArguments = string(run, Parameters.e_kScriptArguments).trim();
			if (sArguments.length() != 0) {
				kCommand.addAll(java.util.Arrays.asList(sArguments.split("\\s+")));
			}
			kProgress.report(10);
			ProcessBuilder kBuilder = new ProcessBuilder(kCommand);
			kBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			kBuilder.redirectError(ProcessBuilder.Redirect.appendTo(m_kLog));
			kProcess = kBuilder.start();
			while (!kProcess.waitFor(100, TimeUnit.MILLISECONDS)) {
				if (!run.progress(50)) {
					throw new Preprocessing.Progress.Cancelled();
				}
			}
			if (m_kLog.length() != 0) {
				run.setNoResult();
			} else if (kProcess.exitValue() != 0 || kOut.length() == 0) {
				fail(run, "The script " + kScript + " ended with " + kProcess.exitValue() + " and wrote no result.");
			} else {
				run.setOutput(Repository.m_knPrimary, readTable(kOut, kInput.m_anColumns).toTable());
				kProgress.report(90);
			}
		} catch (IOException e) {
			fail(run, "The script " + kScript + " could not be run: " + e.getMessage());
		} catch (InterruptedException e) {
			fail(run, "The script " + kScript + " was interrupted.");
		} finally {
			if (kProcess != null) {
				kProcess.destroy();
			}
			for (int i = 0; i != kFiles.size(); i++) {
				((File) kFiles.get(i)).delete();
			}
		}
	}

	private static String string(Run run, Parameters kParameter) {
		AbstractDataType kValue = run.getParameter(kParameter.getValue());
		if (kValue == null) {
			throw new IllegalArgumentException("missing parameter " + kParameter);
		}
		return ((mmc.cdl.String) kValue).getString();
	}

	/** Writes the reason to the script log and ends the run without a result. */
	private static void fail(Run run, String sReason) {
		write(m_kLog, sReason + "\n");
		run.setNoResult();
	}

	private static File temporary(List kFiles) throws IOException {
		File kFile = File.createTempFile("xscript", ".txt");
		kFiles.add(kFile);
		return kFile;
	}

	private static void write(File kFile, String sText) {
		try {
			FileWriter kWriter = new FileWriter(kFile);
			kWriter.write(sText);
			kWriter.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + kFile + ": " + e.getMessage());
		}
	}

	/** The sample names of the input experiment, or "sample 1", "sample 2", ... if they do not fit. */
	private static String[] sampleNames(Run run, int nRows) {
		List kNames = run.getRepository().createSampleNamesForExperiment(run.getInputExperimentIdentifier());
		String[] asNames = new String[nRows];
		for (int r = 0; r != nRows; r++) {
			asNames[r] = kNames.size() == nRows ? ((mmc.cdl.String) kNames.get(r)).getString() : "sample " + (r + 1);
		}
		return asNames;
	}

	/** One line per sample: the name (16017, lines "identifier:name") of its class in 16012. */
	private static String classNames(Run run) {
		Map kNames = new HashMap();
		if (run.getParameter(Parameters.e_kScriptVariableNameMap.getValue()) != null) {
			String[] asLines = string(run, Parameters.e_kScriptVariableNameMap).split("\n");
			for (int i = 0; i != asLines.length; i++) {
				int nColon = asLines[i].indexOf(':');
				if (nColon > 0) {
					kNames.put(asLines[i].substring(0, nColon), asLines[i].substring(nColon + 1));
				}
			}
		}
		int[] anClasses = Preprocessing.integers(run, Parameters.e_kVariableVector);
		StringBuffer kText = new StringBuffer();
		for (int r = 0; r != anClasses.length; r++) {
			String sClass = String.valueOf(anClasses[r]);
			kText.append(anClasses[r] == -1 ? "" : kNames.containsKey(sClass) ? (String) kNames.get(sClass) : sClass).append('\n');
		}
		return kText.toString();
	}

	private static void writeTable(File kFile, Preprocessing.Matrix kTable, String[] asRows) throws IOException {
		PrintWriter kWriter = new PrintWriter(new FileWriter(kFile));
		for (int c = 0; c != kTable.columns(); c++) {
			kWriter.print("\t" + kTable.m_anColumns[c]);
		}
		kWriter.print("\n");
		for (int r = 0; r != kTable.rows(); r++) {
			kWriter.print(asRows[r].replace('\t', ' '));
			for (int c = 0; c != kTable.columns(); c++) {
				double d = kTable.m_aadColumns[c][r];
				kWriter.print("\t" + (Double.isNaN(d) ? "" : String.valueOf(d)));
			}
			kWriter.print("\n");
		}
		kWriter.close();
	}

	/** Reads the script's result; a cell that is empty or not a number is missing. */
	private static Preprocessing.Matrix readTable(File kFile, int[] anInputColumns) throws IOException {
		BufferedReader kReader = new BufferedReader(new FileReader(kFile));
		String[] asHeader = kReader.readLine().split("\t", -1);
		List kRows = new ArrayList();
		for (String sLine = kReader.readLine(); sLine != null; sLine = kReader.readLine()) {
			if (sLine.length() != 0) {
				kRows.add(sLine.split("\t", -1));
			}
		}
		kReader.close();
		int nColumns = asHeader.length - 1;
		if (nColumns <= 0 || kRows.isEmpty()) {
			throw new IOException("the script wrote no table");
		}
		int[] anColumns = new int[nColumns];
		for (int c = 0; c != nColumns; c++) {
			for (int i = 0; i != anInputColumns.length; i++) {
				if (asHeader[c + 1].trim().equals(String.valueOf(anInputColumns[i]))) {
					anColumns[c] = anInputColumns[i];
				}
			}
		}
		double[][] aadColumns = new double[nColumns][kRows.size()];
		for (int r = 0; r != kRows.size(); r++) {
			String[] asCells = (String[]) kRows.get(r);
			for (int c = 0; c != nColumns; c++) {
				try {
					aadColumns[c][r] = Double.parseDouble(asCells[c + 1].trim());
				} catch (RuntimeException e) {
					// an empty cell, a cell that is not a number, or one past the end of the line
					aadColumns[c][r] = Double.NaN;
				}
			}
		}
		return new Preprocessing.Matrix(aadColumns, anColumns);
	}
}
