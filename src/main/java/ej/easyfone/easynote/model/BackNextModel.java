package ej.easyfone.easynote.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BackNextModel {

	private List<String> backNext = new ArrayList<String>();
	private int curStep = 0;
	
	/**
	 * Truncates any steps after curStep, then appends data unless it equals the last kept step,
	 * and moves curStep to the new last index.
	 */
	/** The same as addStep. */
	public void add(String data){ addStep(data); }

	public synchronized void addStep(String data){
		Log.i("BackNextModel", "-----addStep-----");
		
		//if curStep is not at the end, drop every step after it
		if (curStep < backNext.size() - 1) {
			for (int i = backNext.size() - 1; i > curStep; i--) {
				backNext.remove(i);
			}
		}
		
		//add to list
		if (backNext.size() > 0 && data.equals(backNext.get(backNext.size() - 1))) {
			Log.i("BackNextModel", "is same with last");
		} else {
			backNext.add(data);
			curStep = backNext.size() - 1;
			
			for(String item : backNext){
				Log.i("BackNextModel", "-----item-----" + item);
			}
		}
		
	}
	
	public int getStepSize(){
		return backNext.size();
	}
	
	/**
	 * Advances only while curStep is below size minus one, so curStep never reaches the last index
	 * through this method.
	 */
	public synchronized boolean nextStep(){
		boolean hasNextStep = false;
		
		if(curStep < (backNext.size() - 1)){
			curStep ++;
			hasNextStep = true;
		}
		
        return hasNextStep;
	}
	
	public synchronized boolean lastStep(){
		boolean hasLastStep = false;
		
		if(curStep > 0){
			curStep --;
			hasLastStep = true;
		}
		
        return hasLastStep;
	}
	
	/**
	 * Throws if curStep equals the list size.
	 */
	public synchronized String getCurStepContent(){
    	return backNext.get(curStep);
    }
	
	/**
	 * Resets the list but not curStep.
	 */
	public void clear(){
		backNext.clear();
	}
	
}
