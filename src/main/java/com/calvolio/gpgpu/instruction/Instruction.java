/*
 * Contract for one parsed instruction: its raw text, its operation name, and its type within an
 * instruction set.
 */
package com.calvolio.gpgpu.instruction;

import com.calvolio.gpgpu.instruction.utils.InstructionUtils.OperationType;

public interface Instruction {

	public void parse();
	public String getInstruction();
	public String getOperation();
	public OperationType classify(InstructionSet instructionSet);
	
}
