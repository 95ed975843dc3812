// Stand-in for the host program's IOObject: anything an operator takes or gives.
package com.solrevex.operator;

public interface IOObject {
}
