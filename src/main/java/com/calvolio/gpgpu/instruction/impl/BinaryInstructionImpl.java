/*
 * Holds one machine-code word as text; it has no operation name, parse does nothing, and it always
 * classifies as UNKNOWN.
 */
package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.Instruction;
import com.calvolio.gpgpu.instruction.InstructionSet;
import com.calvolio.gpgpu.instruction.utils.InstructionUtils.OperationType;

public class BinaryInstructionImpl implements Instruction{

	private String instruction;
	
	public BinaryInstructionImpl(String instruction){
		this.instruction = instruction;
	}
	
	public void parse() {
		return;
	}

	/**
	 * The instruction set argument is ignored.
	 */
	public OperationType classify(InstructionSet instructionSet) {
		return OperationType.UNKNOWN;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getOperation() {
		return "";
	}
	
}
