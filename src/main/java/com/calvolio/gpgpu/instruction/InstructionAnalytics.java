/*
 * Contract to analyze instructions by data and analysis type, then write results to a file.
 */
package com.calvolio.gpgpu.instruction;

public interface InstructionAnalytics {

	public void analyze(String selectedDataType, String selectedAnalysisType);
	public void write(String fileName);
}
