// Stand-in for the host program's LastInnerOperatorCondition.
package com.solrevex.operator.condition;

public class LastInnerOperatorCondition implements InnerOperatorCondition {
	public LastInnerOperatorCondition(Class[] wanted) {
	}
}
