/*
 * Subclasses fill the binary and assembly vectors; writeBinary dumps the binary words as a padded
 * list of hex entries.
 */
package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.Instruction;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

public abstract class InstructionFileImpl {

	/**
	 * Null until a subclass parses a file, so writeBinary needs a parse first.
	 */
	protected Vector<Instruction> binaryInstructions = null;
	protected Vector<Instruction> asmInstructions;
	
	public void writeBinary(String fileName) {
		try{
			FileWriter fstream = new FileWriter(fileName + ".txt");
			BufferedWriter out = new BufferedWriter(fstream);
			for(int i=0; i<binaryInstructions.size(); i++){
				out.write("0x" + binaryInstructions.get(i).getInstruction() + "," + "\r\n");
			}	
			// Pads with zero words to 120 entries: 100 instructions give 19 zero lines plus the
			// closing line, and 119 or more add no padding.
			for(int i=0; i<119-binaryInstructions.size(); i++){
				out.write("0x" + "00000000" + "," + "\r\n");
			}
			out.write("0x" + "00000000" + " }"  + "\r\n");
			out.close();
		}catch (Exception e){//Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}
	}
	
	public Vector<Instruction> getBinaryInstructions(){
		return binaryInstructions;
	}
	
	public Vector<Instruction> getAsmInstructions(){
		return asmInstructions;
	}
}
