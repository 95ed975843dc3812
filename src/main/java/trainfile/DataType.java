/*
 * Holds one token with its entity label and part-of-speech tag, and derives character features
 * from the token's text: prefixes, suffixes and semicolon-joined n-grams.
 */
package trainfile;

public class DataType {
 
  private String word;
  private String entity;
  private String POStag;
  
  public DataType(String token,
          String entity) {
  
    word = token;
    // The literal string "null" is treated like a missing label, so both end as a Java null
    // entity; setEntity does not apply this rule.
    if (entity == null || entity.equals("null"))
      this.entity = null;
    else
      this.entity = entity;
  }
 
  /**
   * @param token the token to set
   */
  public void setWord(String token) {
    this.word = token;
  }
 
  /**
   * @param entity the entity to set
   */
  public void setEntity(String entity) {
    this.entity = entity;
  }
 
  /**
   * @param POStag the POStag to set
   */
  public void setPOStag(String POStag) {
    this.POStag = POStag;
  }
 
  /**
   * @return the word
   */
  public String getWord() {
    return word;
  }
 
  /**
   * @return the entity
   */
  public String getEntity() {
    return entity;
  }
 
  /**
   * @return the POStag
   */
  public String getPOStag() {
    return POStag;
  }
  
  public String getPrefix(int n) {
  
    // A length beyond the word yields the whole word instead of an exception, and n equal to the
    // length gives the whole word too.
    if (n > word.length())
      return word;
    return word.substring(0, n);
  }
  
  public String getSuffix(int n) {
  
    if (n > word.length())
      return word;
    return word.substring(word.length() - n, word.length());
  }
  
  public String getGrams(int n) {
  
    if (n > word.length())
      return word;
    String result = "";
    // Slides an n-wide window one character at a time, with semicolons between windows but none
    // after the last; e.g. "abcd" with n=2 gives "ab;bc;cd".
    for (int i = 0; i + n <= word.length(); i++) {
      result += word.substring(i, i + n);
      if (i + n < word.length())
        result += ";";
    }
    return result;
  }
  
  public boolean isInList(String list[]) {
  
    // Matching is exact and case-sensitive against the whole word.
    for (int i = 0; i < list.length; i++)
      if (list[i].equals(word))
        return true;
    return false;
  }
}
