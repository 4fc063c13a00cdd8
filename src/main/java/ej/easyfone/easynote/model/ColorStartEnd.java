/*
 * Holds a start and an end position together with a color value, with getters, setters and a
 * "start-end-color" string form; the constructor takes start, end, color, which is not the field
 * order.
 */
package ej.easyfone.easynote.model;

public class ColorStartEnd {
	private int color;
	private int startStr;
	private int endStr;

	public ColorStartEnd(int start, int end, int color) {
		super();
		this.startStr = start;
		this.endStr = end;
		this.color = color;
	}

	public int getStart() {
		return startStr;
	}
	
	public void setStart(int stratStr) {
		this.startStr = stratStr;
	}
	public int getEnd() {
		return endStr;
	}
	public void setEnd(int endStr) {
		this.endStr = endStr;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	public String toString(){
		return startStr + "-" + endStr + "-" + color;
	}
}
