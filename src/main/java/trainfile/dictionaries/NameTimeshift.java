/*
 * Holds parallel arrays of names and integer time shifts, either a single pair or copies of given
 * arrays. Instances compare as unordered collections of name/shift pairs, and the hash is built to
 * agree with that.
 */
package trainfile.dictionaries;

import java.util.ArrayList;
import java.util.List;

public class NameTimeshift {
  
  String name[];
  int    timeShift[];
  
  public NameTimeshift(String n, int m) {
  
    name = new String[] { n };
    timeShift = new int[] { m };
  }
  
  public NameTimeshift(String[] n, int[] m) {
  
    name = new String[n.length];
    timeShift = new int[m.length];
    // The arrays are copied in, but the getFollowing methods return the internal arrays, so
    // callers can change them.
    System.arraycopy(n, 0, name, 0, n.length);
    System.arraycopy(m, 0, timeShift, 0, m.length);
  }
  
  // Only for one element
  public int getTimeShift() {
  
    return timeShift[0];
  }
  
  // Only for one element
  public String getName() {
  
    return name[0];
  }
  
  public String[] getFollowingName() {
  
    return name;
  }
  
  public int[] getFollowingTimeshift() {
  
    return timeShift;
  }
  
  public boolean equals(Object o) {
  
    // Equality rests on the name/shift pairs, so two lists holding the same pairs in another
    // order are equal.
    if (o instanceof NameTimeshift && ((NameTimeshift) o).hashCode() == hashCode()) {
      // remove takes out one matching entry per call, so a pair repeated on one side must be
      // repeated equally often on the other.
      List pairs = new ArrayList();
      for (int i = 0; i < name.length; i++)
        pairs.add(name[i] + "\t" + timeShift[i]);
      NameTimeshift other = (NameTimeshift) o;
      for (int i = 0; i < other.name.length; i++)
        if (!pairs.remove(other.name[i] + "\t" + other.timeShift[i]))
          return false;
      return pairs.isEmpty();
    } else
      return false;
      
  }
  
  public int hashCode() {
  
    // Summing per-pair hashes ignores order, so reordered pairs hash alike, which the quick check
    // in equals relies on.
    int x = 0;
    for (int i = 0; i < name.length; i++) {
      x += name[i].hashCode() + new Integer(timeShift[i]).hashCode();
    }
    return x;
  }
  
  public String toString() {
  
    String result = "";
    for (int i = 0; i < name.length; i++) {
      // E.g. names {a,b} with shifts {-1,2} give "a--1_b-2".
      result += name[i] + "-" + timeShift[i];
      if (i < name.length - 1)
        result += "_";
    }
    return result;
  }
}
