/*
 * Common contract for preprocessing operators that have a name, a relative position and a length,
 * together with parameters, equality and a string form.
 */
package com.solrevex.operator.textmining.preprocessing.tools;

import com.solrevex.parameter.Parameters;

public interface PreprocessOperator {
	public int getLength();
	
	public int getRelativePosition();
	
	public void setLength(int newLength);
	public void setRelativePosition(int newPosition);
	public String getOperatorName();  
	public boolean equals(Object anotherOperator);
	public Parameters getParameters(); 
	public String toString();
}
