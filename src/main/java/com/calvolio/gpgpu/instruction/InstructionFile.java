/*
 * Contract for parsing an instruction file; LONG_INSTRUCTION_SIZE is the code length that parsers
 * split into two halves.
 */
package com.calvolio.gpgpu.instruction;

import java.io.File;

public interface InstructionFile {

	public final static int LONG_INSTRUCTION_SIZE = 16;
	public void parseFile(File sassFile);
}
