/*
 * Counts instructions by operation type and writes the counts as a two-row CSV. The analyze method
 * must run before write, because it builds the histogram from scratch. It seeds zero counters only
 * for the operation types chosen by the data-type filter. It then classifies each instruction and
 * adds to its counter, keyed by either the operation name or the function name taken from the
 * instruction set's tables.
 */
package com.calvolio.gpgpu.instruction.impl;

import com.calvolio.gpgpu.instruction.Instruction;
import com.calvolio.gpgpu.instruction.InstructionAnalytics;
import com.calvolio.gpgpu.instruction.InstructionSet;
import com.calvolio.gpgpu.instruction.utils.InstructionUtils.OperationType;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

public class InstructionAnalyticsImpl implements InstructionAnalytics{

	public InstructionSet instructionSet = null;
	public Vector<Instruction> instructions = null;
	/**
	 * Stays null until analyze runs. If write is called before that, the resulting exception is
	 * caught and printed to stderr.
	 */
	HashMap<OperationType, HashMap<String, Integer>> histogram = null;
	
	public InstructionAnalyticsImpl(InstructionSet instructionSet, Vector<Instruction> instructions){		
		this.instructionSet = instructionSet;
		this.instructions = instructions;
	}
	
	//Initialize the histogram based on user preferences
	private HashMap<OperationType, HashMap<String, Integer>> initHistogram(String selectedDataType, String selectedAnalysisType){
		HashMap<OperationType, HashMap<String, Integer>> histogram = new HashMap<OperationType, HashMap<String, Integer>>();
		HashMap<OperationType, HashMap<String, String>> instructionList = instructionSet.getInstructions();
		
		Iterator<OperationType> instructionsIterator = instructionList.keySet().iterator();
		while(instructionsIterator.hasNext()) {	    	
			OperationType opType = instructionsIterator.next();	 
			HashMap<String,String> ops = instructionList.get(opType);
			//store only the ops of interest
			if ((selectedDataType.equals("Integer") && opType == OperationType.INTEGER)  
					|| (selectedDataType.equals("Floating Point") && opType == OperationType.FLOATINGPOINT)
					|| (selectedDataType.equals("All"))){
				Iterator<String> opsIterator = ops.keySet().iterator();
				HashMap<String, Integer> operationCounts =  new HashMap<String, Integer>();
				while(opsIterator.hasNext()) {
					String analysisType;
					if (selectedAnalysisType.equals("Instruction")){
						analysisType = opsIterator.next();
					}else{							//Function
						String function = opsIterator.next();
						analysisType = ops.get(function); 
					}
					operationCounts.put(analysisType, new Integer(0));											
				}
				histogram.put(opType, operationCounts);					
			}
		}		
		return histogram;
	}
	
	//Update histogram with values
	public void analyze(String selectedDataType, String selectedAnalysisType) {
		this.histogram = initHistogram(selectedDataType, selectedAnalysisType);
		HashMap<OperationType, HashMap<String, String>> instructionList = instructionSet.getInstructions();
		
		//Look at each separate instruction and map it to the corresponding operation and operation type	
		for(int i=0; i<instructions.size(); i++){
			Instruction instruction = instructions.get(i);
			OperationType opType = instruction.classify(instructionSet);
			// Instructions whose type was filtered out, or that classified as a type with no
			// counters, are skipped without counting.
			if(this.histogram.containsKey(opType)){
				HashMap<String, Integer> operations = this.histogram.get(opType);
				
				String tmpkey = "";
				if(selectedAnalysisType.equals("Instruction")){
					tmpkey = instruction.getOperation();
				}else{	//Function						
					// The lookup returns a value because classify has just found this operation
					// among opType's keys.
					HashMap<String,String> tmpops = instructionList.get(opType);
					tmpkey = tmpops.get(instruction.getOperation());
				}
				if(operations.containsKey(tmpkey)){
					// Unboxes the current count, adds one and autoboxes it back. For example,
					// three "IADD" instructions in the instruction view leave IADD at 3.
					this.histogram.get(opType).put(tmpkey, this.histogram.get(opType).get(tmpkey).intValue() + 1);
				}					
			}
		}		
	}
	
	//Write the histogram in csv format
	public void write(String fileName){
		try{
			FileWriter fstream = new FileWriter(fileName);
			BufferedWriter out = new BufferedWriter(fstream);
			
			//Write key
			Set<Entry<OperationType, HashMap<String, Integer>>> operationTypesSet = histogram.entrySet();
			for (Map.Entry<OperationType, HashMap<String, Integer>> operationTypes : operationTypesSet){
				Map<String, Integer> operations = operationTypes.getValue();
				Set<Entry<String, Integer>> opSet = operations.entrySet();
				for (Map.Entry<String, Integer> ops : opSet){						
					out.write(ops.getKey() + ",");
				}
			}
			out.write("\r\n");//new line
			
			//Write values
			operationTypesSet = histogram.entrySet();
			for (Map.Entry<OperationType, HashMap<String, Integer>> operationTypes : operationTypesSet){
				Map<String, Integer> operations = operationTypes.getValue();
				Set<Entry<String, Integer>> opSet = operations.entrySet();
				for (Map.Entry<String, Integer> ops : opSet){						
					out.write(ops.getValue() + ",");
				}
			}
			out.write("\r\n");//new line
			
			out.close();
		}catch (Exception e){//Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}
	}	
	
}
