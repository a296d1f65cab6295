package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.Instruction;
import com.calvolio.gpgpu.instruction.InstructionFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SassInstructionFileImpl extends InstructionFileImpl implements InstructionFile {

	public void parseFile(File sassFile) {	
		FileReader fileReader = null;
		BufferedReader reader = null;
		
		String instruction = "";
		
		binaryInstructions = new Vector<Instruction>();
		asmInstructions = new Vector<Instruction>();
		try {
			fileReader = new FileReader(sassFile);
			reader = new BufferedReader(fileReader);
			String line = "";
			//Parse file to extract instructions
			while((line = reader.readLine()) != null){
				if(line.contains("/*")){  // Only the lines that contain also the instruction machine code
                    // The delimiters are the single characters / and *, so any run of either
                    // splits tokens; the fourth token is taken as the code.
                    StringTokenizer strtok = new StringTokenizer(line, "/*");
                    instruction = strtok.nextToken();
                    instruction = strtok.nextToken();
                    instruction = strtok.nextToken();
                    
                    //Next is the code of instruction in hexadecimal format                            	            	
	            	instruction = strtok.nextToken();
	            	instruction = instruction.trim();
	            	// The first two characters are dropped before the length is checked.
	            	instruction = instruction.substring(2);
	            	if(instruction.length() == LONG_INSTRUCTION_SIZE){
	            		// For example 0123456789abcdef is stored as 01234567 then 89abcdef.
	            		String instruction1 = instruction.substring(0 , LONG_INSTRUCTION_SIZE/2);
	            		binaryInstructions.add(new BinaryInstructionImpl(instruction1));
	            		String instruction2 = instruction.substring(LONG_INSTRUCTION_SIZE/2);
	            		binaryInstructions.add(new BinaryInstructionImpl(instruction2));
	            	}else{
	            		binaryInstructions.add(new BinaryInstructionImpl(instruction));
	            	}               							            	
	            	// The next token, trimmed, is the assembly text; a line without it ends the
	            	// parse with an exception.
	            	asmInstructions.add(new AsmInstructionImpl(strtok.nextToken().trim()));
				}				
			}			
		}catch(Exception e){
			// Any read or token error is rethrown unchecked, leaving the vectors partly filled.
			throw new RuntimeException(e);
		}finally{
			try{
				if(fileReader != null){
					fileReader.close();
					reader.close();
				}				
			}catch(IOException e){}
		}
	}

	

}
