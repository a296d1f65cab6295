/*
 * Contract for an instruction set: mnemonic-to-function maps for integer and floating-point
 * operations, also grouped by OperationType.
 */
package com.calvolio.gpgpu.instruction;

import com.calvolio.gpgpu.instruction.utils.InstructionUtils.OperationType;

import java.util.HashMap;

public interface InstructionSet {

	public HashMap<OperationType, HashMap<String,String>> getInstructions();
	public HashMap<String, String> getIntegerInstructions();
	public HashMap<String, String> getFloatingPointInstructions();
}
