/*
 * Serializable record pairing an index with a counter that starts at zero; the two-argument
 * constructor also allocates an m-element int array.
 */
package trainfile.dictionaries;

import java.io.Serializable;

class HEntry implements Serializable {
  
  private static final long serialVersionUID = 3534622911790589948L;
  int                       index;
  int                       cnt;
  int                       stateArray[];
  
  HEntry(int i) {
  
    index = i;
    cnt = 0;
  }
  
  HEntry(int i, int m) {
  
    index = i;
    cnt = 0;
    stateArray = new int[m];
  }
}
