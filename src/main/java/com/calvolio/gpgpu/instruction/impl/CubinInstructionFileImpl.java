/*
 * Scans a cubin text file for its reg and smem entries and keeps their values as strings for the
 * two getters. Each parseFile call clears both values first, so a getter returns null until a
 * parse finds that entry, and a later matching line overwrites an earlier one.
 */
package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.InstructionFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class CubinInstructionFileImpl implements InstructionFile {

	private String registerValue = null;
	private String sharedMemoryValue = null;

	public void parseFile(File cubinFile) {
		FileReader fileReader = null;
		BufferedReader reader = null;
		
		registerValue = null;
		sharedMemoryValue = null;
		try {
			fileReader = new FileReader(cubinFile);
			reader = new BufferedReader(fileReader);
			String line = "";
			//Parse file to extract the kernel's registers and shared memory
			while((line = reader.readLine()) != null){
				// With space, tab and '=' as separators, a line like "reg = 12" yields exactly two
				// tokens.
				StringTokenizer strtok = new StringTokenizer(line, " \t=");
				if(strtok.countTokens() == 2){  // Only the "name = value" lines
					String name = strtok.nextToken();
					if(name.equals("reg")){
						registerValue = strtok.nextToken();
					}else if(name.equals("smem")){
						sharedMemoryValue = strtok.nextToken();
					}
				}
			}
		}catch(Exception e){
			// Any read failure, a missing file included, is rethrown as an unchecked exception
			// that carries the cause.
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

	public String getRegisterValue() {
		return registerValue;
	}

	public String getSharedMemoryValue() {
		return sharedMemoryValue;
	}

}
