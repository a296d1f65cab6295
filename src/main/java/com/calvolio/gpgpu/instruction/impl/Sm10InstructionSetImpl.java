/*
 * Builds two fixed lookup tables mapping assembly mnemonics to function names, and groups them by
 * OperationType. The constructor fills everything once; the getters then return the same live
 * maps, so a change made through one getter is also seen through getInstructions.
 */
package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.InstructionSet;
import com.calvolio.gpgpu.instruction.utils.InstructionUtils.OperationType;

import java.util.HashMap;

public class Sm10InstructionSetImpl implements InstructionSet{
	
	private HashMap<OperationType, HashMap<String,String>> instructionSet;	//OperationType -> [assembly operation -> function]
	private HashMap<String, String> floatingPointInstructions = null;
	private HashMap<String, String> integerInstructions = null;
	
	public Sm10InstructionSetImpl(){
		this.initInstructions();
	}
	
	/**
	 * Width and immediate variants share one function, so IADD, IADD32 and IADD32I all map to
	 * IADD.
	 */
	private void initInstructions() {
		//Init integer instructions		
		this.integerInstructions = new HashMap<String, String>();
		this.integerInstructions.put("IADD", "IADD");
		this.integerInstructions.put("IADD32", "IADD");
		this.integerInstructions.put("IADD32I", "IADD");
		this.integerInstructions.put("IMAD", "IMAD");
		this.integerInstructions.put("IMAD32", "IMAD");
		this.integerInstructions.put("IMAD32I", "IMAD");
		this.integerInstructions.put("IMAX", "IMAX");
		this.integerInstructions.put("IMIN", "IMIN");
		this.integerInstructions.put("IMUL", "IMUL");
		this.integerInstructions.put("IMUL32", "IMUL");
		this.integerInstructions.put("IMUL32I", "IMUL");
		this.integerInstructions.put("ISAD", "ISAD");
		this.integerInstructions.put("ISAD32", "ISAD");
		this.integerInstructions.put("ISET", "ISET");
		this.integerInstructions.put("SHL", "ISHL");
		this.integerInstructions.put("SHR", "ISHR"); 
		this.integerInstructions.put("I2I", "I2I");
		// All four bitwise operations collapse to the single function LOP.
		this.integerInstructions.put("AND", "LOP");
		this.integerInstructions.put("OR", "LOP");
		this.integerInstructions.put("XOR", "LOP");
		this.integerInstructions.put("NOT", "LOP");
		
		
		//Init floating point instructions
		this.floatingPointInstructions = new HashMap<String, String>();
		// Several single-operand mnemonics gain an F prefix, such as COS to FCOS and RSQ to FRSQ,
		// while double-precision ones keep their own names.
		this.floatingPointInstructions.put("COS", "FCOS");
		this.floatingPointInstructions.put("DADD", "DADD");
		this.floatingPointInstructions.put("DFMA", "DFMA");
		this.floatingPointInstructions.put("DMAX", "DMAX");
		this.floatingPointInstructions.put("DMIN", "DMIN");
		this.floatingPointInstructions.put("DMUL", "DMUL");
		this.floatingPointInstructions.put("DSET", "DSET");
		this.floatingPointInstructions.put("EX2", "FEX2");
		this.floatingPointInstructions.put("FADD", "FADD");
		this.floatingPointInstructions.put("FADD32", "FADD");
		this.floatingPointInstructions.put("FADD32I", "FADD");
		this.floatingPointInstructions.put("FCMP", "FCMP");
		this.floatingPointInstructions.put("FMAD", "FMAD");
		this.floatingPointInstructions.put("FMAD32", "FMAD");
		this.floatingPointInstructions.put("FMAD32I", "FMAD");
		this.floatingPointInstructions.put("FMAX", "FMAX");
		this.floatingPointInstructions.put("FMIN", "FMIN");
		this.floatingPointInstructions.put("FMUL", "FMUL");
		this.floatingPointInstructions.put("FMUL32", "FMUL");
		this.floatingPointInstructions.put("FMUL32I", "FMUL");
		this.floatingPointInstructions.put("FSET", "FSET");
		this.floatingPointInstructions.put("LG2", "FLG2");
		this.floatingPointInstructions.put("RCP", "FRCP");
		this.floatingPointInstructions.put("RRO", "FRRO");
		this.floatingPointInstructions.put("RSQ", "FRSQ");
		this.floatingPointInstructions.put("SIN", "FSIN");
		// Conversions I2F and F2I are filed here while I2I sits in the integer table, so a
		// conversion is typed by this table rather than by its operands.
		this.floatingPointInstructions.put("F2F", "F2F");
		this.floatingPointInstructions.put("F2I", "F2I");
		this.floatingPointInstructions.put("I2F", "I2F");
		
		// Only INTEGER and FLOATINGPOINT get entries, so looking up any other OperationType
		// returns null.
		instructionSet = new HashMap<OperationType, HashMap<String,String>>();
		instructionSet.put(OperationType.INTEGER, this.integerInstructions);		
		instructionSet.put(OperationType.FLOATINGPOINT, this.floatingPointInstructions);		
	}
	
	public HashMap<OperationType, HashMap<String,String>> getInstructions() {
		return this.instructionSet;
	}

	public HashMap<String, String> getIntegerInstructions() {
		return this.integerInstructions;
	}
	
	public HashMap<String, String> getFloatingPointInstructions() {
		return this.floatingPointInstructions;
	}

	
	
}
