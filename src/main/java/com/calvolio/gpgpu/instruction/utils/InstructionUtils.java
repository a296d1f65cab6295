package com.calvolio.gpgpu.instruction.utils;

/**
 * InstructionUtils class
 * 
 * This class holds instructions types and enums.
 * 
 */
public class InstructionUtils {

	public enum OperationType {
		INTEGER, FLOATINGPOINT, UNKNOWN
	}
}
