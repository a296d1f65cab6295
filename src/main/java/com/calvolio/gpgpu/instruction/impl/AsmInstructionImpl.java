/*
 * Splits one assembly instruction line into a base operation and an operand string when the object
 * is built, then maps that operation to an operation type by searching an instruction set's
 * per-type tables. The first space-separated token is the opcode, and the remaining tokens become
 * the operand string. Both results are kept in fields that classify and the getters read.
 */
package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.Instruction;
import com.calvolio.gpgpu.instruction.InstructionSet;
import com.calvolio.gpgpu.instruction.utils.InstructionUtils.OperationType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class AsmInstructionImpl implements Instruction{

	private String instruction = null;
	private String operation = null;
	private String operands = null;
	
	public AsmInstructionImpl(String instruction){
		this.instruction = instruction;
		parse();
	}
	
	/**
	 * The instruction must hold at least one non-space token, or the first nextToken call throws
	 * NoSuchElementException. For example, "FADD.FTZ R0, R1" gives operation "FADD" and operands
	 * "R0, R1 ".
	 */
	public void parse() {				
		String ioperation = "";
		StringTokenizer strtok = new StringTokenizer(instruction, " ");
		String fullOp = strtok.nextToken();//1st element corresponds to operation        		
        StringTokenizer strtok2 = new StringTokenizer(fullOp, ".");
        if(strtok2.hasMoreElements()){
        	String tmpop = strtok2.nextToken();
        	// A "LOP" prefix keeps the second dot-separated part, so "LOP.AND" becomes "AND".
        	// Every other opcode keeps only its first part.
        	if(tmpop.equals("LOP")){
        		ioperation = strtok2.nextToken();
        	}else{
        		ioperation = tmpop; //keep only the base op
        	}
        }else{
        	ioperation = fullOp;
        }        
        String ioperands = "";
        // Each operand token is followed by a single space, so the string ends with a space. With
        // no operands it stays "".
        if(strtok.hasMoreElements()){
    		while(strtok.hasMoreElements()){
    			ioperands += strtok.nextToken() + " ";            				
    		}  
        }
        setOperation(ioperation);
        setOperands(ioperands);
	}
	
	/**
	 * Checks each type's operation keys for an exact, case-sensitive match and returns the first
	 * type that matches. HashMap order is unspecified, so an operation listed under two types can
	 * resolve to either.
	 */
	public OperationType classify(InstructionSet instructionSet) {
		HashMap<OperationType, HashMap<String,String>> instructions = instructionSet.getInstructions();
		
		Iterator<OperationType> instructionsIterator = instructions.keySet().iterator();
	    while(instructionsIterator.hasNext()) {
	    	OperationType opType = instructionsIterator.next();	    	
	    	HashMap<String,String> ops = instructions.get(opType);
	    	Iterator<String> opsIterator = ops.keySet().iterator();
	    	while(opsIterator.hasNext()) {
		    	String op = opsIterator.next();
		    	if (op.equals(getOperation())) {
		    		return opType;
		    	}
	    	}
	    }
		return OperationType.UNKNOWN;
	}
	
	public String getInstruction() {
		return instruction;
	}
	
	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setOperands(String operands) {
		this.operands = operands;
	}

	public String getOperation() {
		return operation;
	}

	public String getOperands() {
		return operands;
	}	

}
