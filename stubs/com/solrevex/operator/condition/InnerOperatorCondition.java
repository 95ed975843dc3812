// Stand-in for the host program's InnerOperatorCondition: what a chain expects of its inner
// operators.
package com.solrevex.operator.condition;

public interface InnerOperatorCondition {
}
